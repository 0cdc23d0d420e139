// Stand-in for the class of the same name in the "material scroll bar" library, which no registry
// here serves. A narrow View placed beside a RecyclerView in the same parent; it takes the first
// RecyclerView among its parent's children as its list (no XML attribute needed). It draws a plain
// track and handle; a touch or drag scrolls the list to the matching position and, when the list's
// current adapter is an INameableAdapter giving a letter for that position, shows the
// AlphabetIndicator with that letter in the parent's overlay until the finger is lifted.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragScrollBar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final float density;
    private RecyclerView list;
    private AlphabetIndicator indicator;
    private boolean indicatorShown;
    private boolean dragging;
    // Position of the handle, 0 at the top and 1 at the bottom.
    private float fraction;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dragging) {
                return;
            }
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            fraction = range > 0 ? Math.min(1f, (float) recyclerView.computeVerticalScrollOffset() / range) : 0f;
            invalidate();
        }
    };

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        handlePaint.setColor(Color.GRAY);
    }

    /** The boolean is accepted for the callers' sake and not used here. */
    public DragScrollBar setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        hideIndicator();
        this.indicator = indicator;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findList();
    }

    @Override
    protected void onDetachedFromWindow() {
        hideIndicator();
        if (list != null) {
            list.removeOnScrollListener(scrollListener);
            list = null;
        }
        super.onDetachedFromWindow();
    }

    private RecyclerView findList() {
        if (list == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount() && list == null; i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    list = (RecyclerView) parent.getChildAt(i);
                    list.addOnScrollListener(scrollListener);
                }
            }
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (16 * density), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float handleHeight = Math.min(getHeight(), 48 * density);
        float top = fraction * (getHeight() - handleHeight);
        canvas.drawRect(width / 2 - density, 0, width / 2 + density, getHeight(), trackPaint);
        canvas.drawRect(width / 4, top, width * 3 / 4, top + handleHeight, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                fraction = getHeight() > 0 ? Math.max(0f, Math.min(1f, event.getY() / getHeight())) : 0f;
                scrollList();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                hideIndicator();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollList() {
        RecyclerView recyclerView = findList();
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter == null || adapter.getItemCount() == 0) {
            hideIndicator();
            return;
        }
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        Character letter = adapter instanceof INameableAdapter
                ? ((INameableAdapter) adapter).getCharacterForElement(position) : null;
        if (letter == null || indicator == null) {
            hideIndicator();
        } else {
            showIndicator(letter);
        }
    }

    private void showIndicator(Character letter) {
        ViewGroup parent = (ViewGroup) getParent();
        indicator.setText(String.valueOf(letter));
        int size = (int) (56 * density);
        int handleCenter = getTop() + (int) (fraction * getHeight());
        int top = Math.max(0, Math.min(parent.getHeight() - size, handleCenter - size / 2));
        int left = Math.max(0, getLeft() - size - (int) (8 * density));
        indicator.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        indicator.layout(left, top, left + size, top + size);
        if (!indicatorShown) {
            parent.getOverlay().add(indicator);
            indicatorShown = true;
        }
        indicator.invalidate();
    }

    private void hideIndicator() {
        if (indicatorShown && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).getOverlay().remove(indicator);
        }
        indicatorShown = false;
    }
}
