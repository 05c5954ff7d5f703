package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A CoordinatorLayout that tells its listener when a finger goes down (true) and up (false), and does
 * not take the gesture from a chart the user is touching, so the app bar stays put while the chart is dragged.
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    public interface TouchListener {
        void onTouchStateChanged(boolean enabled);
    }

    private TouchListener touchListener;
    private boolean touchInChart;

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCoordinatorLayoutTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setIsTouchInChart(boolean isTouchInChart) {
        touchInChart = isTouchInChart;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.onTouchStateChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.onTouchStateChanged(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchInChart && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(android.view.View child, android.view.View target, int nestedScrollAxes) {
        return !touchInChart && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }
}
