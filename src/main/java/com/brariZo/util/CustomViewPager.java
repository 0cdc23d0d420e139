/*
 * A ViewPager whose touch handling is gated by the enabled flag and which ignores touches while it
 * holds no child views. Both touch overrides apply the same two checks before deferring to
 * ViewPager.
 */
package com.brariZo.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    protected final static String TAG = CustomViewPager.class.getSimpleName();

    private boolean enabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (this.enabled) {
            // At item 0 with no child views the pager neither intercepts nor consumes, leaving the
            // event to the rest of the view hierarchy.
            if (getCurrentItem() == 0 && getChildCount()==0) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev){

        // An exception from ViewPager's own touch handling is logged, and the event is reported as
        // not handled instead of crashing.
        try {

            if (this.enabled) {
                if (getCurrentItem() == 0 && getChildCount()==0) {
                    return false;
                } else {
                    return super.onTouchEvent(ev);
                }
            }

        } catch (Exception exp) {
            MHSMELog.error(TAG, exp.getMessage(), exp);
        }

        return false;
    }
}
