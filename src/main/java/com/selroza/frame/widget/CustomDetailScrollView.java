/*
 * Passes each vertical scroll position from onScrollChanged to up to two listeners, one of each
 * interface. Each setOnScrollListener overload keeps a single listener and replaces the earlier
 * one. Because neither interface extends the other, calling setOnScrollListener(null) does not
 * compile without a cast.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ScrollView;

/** The stock detail's scrolling page; tells its listener the vertical scroll position. */
public class CustomDetailScrollView extends ScrollView {

    /** Told on each scroll change (as onScroll, with the scroll position as its first value). */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
    }

    public interface ScrollListener {
        void onScrolled(int y);
    }

    private OnScrollListener onScrollListener;
    private ScrollListener scrollListener;

    public CustomDetailScrollView(Context context) {
        super(context);
    }

    public CustomDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * This overload is chosen when the argument is a ScrollListener. It fills a separate slot, so
     * both listeners can be active at once.
     */
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reuses the list callback's signature: the view argument is always null, the vertical
        // offset t goes in the first-visible-item slot, and both counts are 0.
        if (onScrollListener != null) onScrollListener.onScroll(null, t, 0, 0);
        // Only the vertical offset is passed on; the horizontal position l is dropped.
        if (scrollListener != null) scrollListener.onScrolled(t);
    }
}
