/*
 * Adds page-based load-more bookkeeping and an item-tap helper to RecyclerView. Every constructor
 * registers a LoadMoreScrollListener, which calls OnLoadMoreListener.onLoadMore when the list
 * reaches its first item (fromTop) or its last item. That happens only while more data is expected
 * and no load is running. The caller drives this state: after each page arrives it reports the row
 * count through checkHasMore or updateHasMore, which decide hasMore and advance pageNum. It also
 * marks loads with setLoading. RecyclerItemTouchListener is a separate helper that turns taps and
 * long presses over children into item callbacks.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Refreshed when scrolling stops and, in fromTop mode, on every scroll callback; public so
     * outside code can read the last value.
     */
    public int firstVisiblePosition;
    private OnLoadMoreListener loadMoreListener;
    /**
     * False until checkHasMore, updateHasMore or setHasMore sets it, so onLoadMore never fires
     * before the first page is reported.
     */
    private boolean hasMore;
    /**
     * Changed only by setLoading and updateHasMore, and while true no onLoadMore is sent. Set it
     * when a load starts; otherwise each further scroll callback at the edge calls onLoadMore
     * again.
     */
    private boolean loading;
    private boolean fromTop;
    /**
     * The page to request next. It starts at 1 and grows by one each time a page is judged to have
     * more after it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True for any non-idle scroll state until the list is idle again.
     */
    public boolean scrolling = false;

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public CustomRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    private void initScrollListener() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7547, new Class[0], Void.TYPE)) {
            addOnScrollListener(new LoadMoreScrollListener());
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7547, new Class[0], Void.TYPE);
        }
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The first page counts as having more only if it came full, with at least pageSize rows; any
     * later page counts if it had at least one row. Example with pageSize 10: page 1 with 10 rows
     * gives true and pageNum 2. Page 2 with 3 rows gives true and pageNum 3. Page 3 with 0 rows
     * gives false and pageNum stays 3. Each true result advances pageNum, so call it once per page
     * received.
     */
    public boolean checkHasMore(int validDataSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(validDataSize)}, this, changeQuickRedirect, false, 7548, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(validDataSize)}, this, changeQuickRedirect, false, 7548, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        this.hasMore = (getPageNum() == 1 && validDataSize >= this.pageSize) || (getPageNum() > 1 && validDataSize > 0);
        if (this.hasMore) {
            this.pageNum++;
        }
        return this.hasMore;
    }

    /** checkHasMore for the rows of a page that came, and the load is over. */
    public boolean updateHasMore(int validDataSize) {
        setLoading(false);
        return checkHasMore(validDataSize);
    }

    /**
     * Sets the flag directly, but a true value still advances pageNum, just as checkHasMore does.
     */
    public boolean setHasMore(boolean hasmore) {
        this.hasMore = hasmore;
        if (this.hasMore) {
            this.pageNum++;
        }
        return this.hasMore;
    }

    /**
     * When true, load-more triggers at the first item instead of the last.
     */
    public void setFromTop(boolean fromTop) {
        this.fromTop = fromTop;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Needs a LinearLayoutManager or a subclass: any other layout manager throws
     * ClassCastException, and a missing one throws NullPointerException.
     */
    private int getFirstVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Integer.TYPE)).intValue();
        }
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Intercepts a touch only when the gesture detector reports a tap over a child; long presses
     * are reported from the detector's own callback.
     */
    public static class RecyclerItemTouchListener extends SimpleOnItemTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private OnItemClickListener itemClickListener;
        private GestureDetector gestureDetector;

        public interface OnItemClickListener {
            void onItemClick(View view, int i);

            void onItemLongClick(View view, int i);
        }

        public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the
            // finger-up of a tap, which is the signal onInterceptTouchEvent waits for.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // Does nothing when no child lies under the press or no listener is set. The
                // position comes from the RecyclerView passed to the constructor.
                public void onLongPress(MotionEvent e) {
                    if (!PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7545, new Class[]{MotionEvent.class}, Void.TYPE)) {
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && RecyclerItemTouchListener.this.itemClickListener != null) {
                            RecyclerItemTouchListener.this.itemClickListener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7545, new Class[]{MotionEvent.class}, Void.TYPE);
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{rv, e}, this, changeQuickRedirect, false, 7546, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{rv, e}, this, changeQuickRedirect, false, 7546, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // The detector sees an event only when a child lies under it and a listener exists;
            // other events never reach it.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView == null || this.itemClickListener == null || !this.gestureDetector.onTouchEvent(e)) {
                return false;
            }
            // Returning true makes RecyclerView intercept the tap's up event, so the child under
            // the finger gets a cancel instead.
            this.itemClickListener.onItemClick(childView, rv.getChildPosition(childView));
            return true;
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
    }

    class LoadMoreScrollListener extends OnScrollListener {
        public ChangeQuickRedirect changeQuickRedirect;

        LoadMoreScrollListener() {
        }

        /**
         * newState 0 is RecyclerView.SCROLL_STATE_IDLE: the first visible position is saved and
         * scrolling cleared. Dragging or settling sets scrolling.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7543, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                if (newState == 0) {
                    CustomRecyclerView.this.firstVisiblePosition = CustomRecyclerView.this.getFirstVisiblePosition();
                    CustomRecyclerView.this.scrolling = false;
                    return;
                }
                CustomRecyclerView.this.scrolling = true;
                return;
            }
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7543, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
        }

        /**
         * In fromTop mode the trigger is position 0 being the first visible item; otherwise it is
         * the last visible item being the last one. Example: with 25 items in bottom mode, a last
         * visible position of 24 calls onLoadMore if hasMore is set, nothing is loading and a
         * listener exists.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7544, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                LinearLayoutManager layoutManager;
                if (CustomRecyclerView.this.fromTop) {
                    CustomRecyclerView.this.firstVisiblePosition = CustomRecyclerView.this.getFirstVisiblePosition();
                    if (CustomRecyclerView.this.firstVisiblePosition == 0 && CustomRecyclerView.this.hasMore && !CustomRecyclerView.this.loading && CustomRecyclerView.this.loadMoreListener != null) {
                        CustomRecyclerView.this.loadMoreListener.onLoadMore();
                        return;
                    }
                    return;
                }
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.findLastVisibleItemPosition() == itemCount - 1 && CustomRecyclerView.this.hasMore && !CustomRecyclerView.this.loading && CustomRecyclerView.this.loadMoreListener != null) {
                    CustomRecyclerView.this.loadMoreListener.onLoadMore();
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7544, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
