/*
 * Reports an estimated vertical scroll offset to one OnScrollListener, both while the finger is
 * down and during the fling that follows. Every touch event reports the current offset at once;
 * lifting the finger starts a ScrollHandler chain that polls getScollYDistance every pollDelay
 * milliseconds and reports each change until the list is idle and the offset holds still. The
 * offset is rebuilt from the first visible row and the cached height of row 0, so it needs a
 * LinearLayoutManager and assumes the later rows share one height.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可回调纵向滚动距离的 RecyclerView
 */
public class MyRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 上次回调的滚动距离
    private int lastScrollY;
    private long pollDelay = 5; // 轮询滚动距离的延迟间隔时间
    // 第一个item的高度
    private int firstItemHeight;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the view, normally the UI thread.
     */
    private ScrollHandler scrollHandler = new ScrollHandler();
    private OnScrollListener scrollListener;

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 253, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 253, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            if (scrollListener != null) {
                // Reported before super handles the event, so the value does not yet include
                // movement from this event.
                scrollListener.onScrolled(getScollYDistance());
            }

            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Clearing pending messages first keeps at most one poll chain alive; the
                    // first poll runs 10 ms after the finger lifts.
                    scrollHandler.removeCallbacksAndMessages(null);
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 10);
                    break;
            }
            return super.onTouchEvent(e);
        }
    }

    public int getScollYDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Integer.TYPE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            // 没有可见的item时不计算距离
            if (firstVisiableChildView == null) {
                return 0;
            }
            int itemHeight = firstVisiableChildView.getHeight();
            View first = layoutManager.findViewByPosition(0);
            // Row 0's height is cached the first time row 0 is laid out; until then it counts as
            // 0, and it is not refreshed if that row later changes size.
            if (firstItemHeight == 0 && first != null) {
                firstItemHeight = first.getHeight();
            }
            // Example: row 0 is 120 px tall, later rows 60 px, first visible position 3 with top
            // -15: 120 + 2 * 60 + 15 = 255. For position 0 the result is just -top.
            return position == 0 ? position * itemHeight - firstVisiableChildView.getTop() : firstItemHeight + ((position - 1) * itemHeight)
                    - firstVisiableChildView.getTop();
        }
    }

    class ScrollHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 252, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 252, new Class[]{Message.class}, Void.TYPE);
            } else {
                super.handleMessage(msg);
                int scrollY = getScollYDistance();
                // Polling goes on while the list still scrolls, as two polls can fall within one
                // frame of a fling; an unchanged offset once it is idle ends the chain.
                if (lastScrollY != scrollY || getScrollState() != SCROLL_STATE_IDLE) {
                    // 滚动距离变化时回调，并继续轮询直到滚动停止
                    lastScrollY = scrollY;
                    if (scrollListener != null) {
                        scrollListener.onScrolled(lastScrollY);
                    }
                    scrollHandler.removeCallbacksAndMessages(null);
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), pollDelay);
                }
            }
        }
    }

    public interface OnScrollListener {
        void onScrolled(int dx);
    }
}
