/*
 * Draws the whole source at its own size through a clamped shader, painting only a rounded
 * rectangle on a pooled or new ARGB_8888 bitmap. Radius and margin are fixed per instance, and
 * both go into getId.
 */
package com.brariZo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of an image by radius pixels, inset by margin pixels, for app icons.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    private final int radius;
    private final int margin;

    public GlideRoundedCornersTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Example: a 100x100 image with margin 4 and radius 10 gets a rectangle from 4,4 to 96,96
        // with corners of radius 10; the output stays 100x100 whatever outWidth and outHeight are.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Both values are part of the cache key, so instances with a different radius or margin
        // never share cached results.
        return getClass().getName() + "(radius=" + radius + ", margin=" + margin + ")";
    }
}
