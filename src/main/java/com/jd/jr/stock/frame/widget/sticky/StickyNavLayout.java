package com.jd.jr.stock.frame.widget.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above a tab strip and its pages: dragging up scrolls the header away until the tab strip
 * sticks below the title bar (the stick offset); dragging down brings it back. The listener hears
 * how far the header is scrolled (0 shown, 1 gone) and when the strip sticks or lets go.
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean isStick);

        void onScrollPercent(float percent);
    }

    private OnStickStateChangeListener listener;
    private int stickOffset;
    private float lastY;
    private boolean dragging;
    private boolean stick;
    private final int touchSlop;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    /** The height kept above the stuck tab strip (the status and title bars drawn over this layout). */
    public void setStickOffset(int stickOffset) {
        this.stickOffset = stickOffset;
    }

    /** How far the header can scroll: the first child's height less the stick offset. */
    private int maxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : Math.max(0, header.getMeasuredHeight() - stickOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Up while the header shows, or down while it is scrolled away: this layout scrolls.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < maxScroll()) || (dy > 0 && getScrollY() > 0))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            default:
                dragging = false;
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int max = maxScroll();
        if (listener == null || max == 0) {
            return;
        }
        listener.onScrollPercent(t / (float) max);
        if (stick != (t == max)) {
            stick = t == max;
            listener.onStickStateChanged(stick);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages below the tab strip get the height the strip leaves when it sticks.
        View pages = getChildCount() > 2 ? getChildAt(getChildCount() - 1) : null;
        if (pages != null && getChildCount() > 1) {
            int height = getMeasuredHeight() - getChildAt(1).getMeasuredHeight() - stickOffset;
            if (height > 0) {
                pages.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + getChildAt(1).getMeasuredHeight() + height);
            }
        }
    }
}
