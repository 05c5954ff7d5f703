/*
 * Passes each scroll change to one listener as the vertical difference from the previous position,
 * after NestedScrollView has handled it.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** A nested scrolling page that tells its listener how far it scrolled each time. */
public class CustomNestedScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScroll(int dy);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops the reports.
     */
    private OnScrollListener listener;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // dy is t - oldt, positive as the content scrolls down; for example, 120 after 80 gives
        // 40. Horizontal changes are not reported.
        if (listener != null) listener.onScroll(t - oldt);
    }
}
