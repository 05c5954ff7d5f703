package com.jd.jr.autodata.exposure.listener;

import android.view.View;

/**
 * description 滑动状态变化
 */
public interface OnScrollListener {
    /**
     * Callback method to be invoked when the view's scroll state changes.
     *
     * @param recyclerView The view whose scroll state has changed.
     * @param newState     The updated scroll state. One of {@link #SCROLL_STATE_IDLE},
     *                     {@link #SCROLL_STATE_TOUCH_SCROLL} or {@link #SCROLL_STATE_FLING}.
     */
    void onScrollStateChanged(View recyclerView, int newState);

    /**
     * The view is not currently scrolling.
     */
    int SCROLL_STATE_IDLE = 0;

    /**
     * The view is currently being dragged by outside input such as user touch input.
     */
    int SCROLL_STATE_TOUCH_SCROLL = 1;

    /**
     * The view is currently animating to a final position while not under
     * outside control.
     */
    int SCROLL_STATE_FLING = 2;
}
