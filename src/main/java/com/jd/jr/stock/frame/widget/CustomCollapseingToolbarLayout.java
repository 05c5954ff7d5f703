/*
 * Stops intercepting touches while the chart flag is set, and on setting it asks the parent not to
 * intercept either, so finger moves reach the chart instead of collapsing the toolbar.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A CollapsingToolbarLayout that leaves a gesture to the chart inside it while the user touches the chart. */
public class CustomCollapseingToolbarLayout extends CollapsingToolbarLayout {

    private boolean touchInChart;

    public CustomCollapseingToolbarLayout(Context context) {
        super(context);
    }

    public CustomCollapseingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCollapseingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTouchInChart(boolean isTouchInChart) {
        touchInChart = isTouchInChart;
        if (isTouchInChart) {
            // The view must be attached, because getParent() is dereferenced. Only true is sent to
            // the parent. Clearing the flag does not release it here; Android resets that request
            // on the next down event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so the superclass is not consulted while the flag is true.
        return !touchInChart && super.onInterceptTouchEvent(ev);
    }
}
