/*
 * Extends RecyclerView with scroll-state reporting and page-based load-more triggering. An inner
 * scroll listener sets the public scrolling flag on each state change and informs the
 * OnListScrollListener. When scrolling stops, it also posts scrollTopHelper on the event bus with
 * a flag based on whether the list rests at its start. While scrolling it calls OnLoadMoreListener
 * once the first item (fromTop mode) or the last item is in view, guarded by hasMore and loading;
 * the caller then reports results through updateHasMore or onLoadComplete, which advance pageNum.
 * ItemClickTouchListener is a separate helper turning taps and long presses on children into
 * position callbacks.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.event.ListScrollEvent;
import com.jd.jr.stock.frame.utils.EventBusUtils;

/**
 * <p>标题: 自定义RecyclerView</p>
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * One instance is reused for every post; only its scrolling flag is changed before each one.
     */
    public ListScrollEvent scrollTopHelper;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore;  // 是否需要加载
    private boolean loading;  // 正在加载
    private boolean fromTop; //true 为从上到下，false为从下到上



    /**
     * Refreshed on each scroll-state change and, in fromTop mode, on each scroll.
     */
    public int firstVisiblePosition;
    private View topChild;
    /**
     * Top offset of the first child as seen at the first scroll-state change; later idle checks
     * compare against it.
     */
    private int firstChildTop;

    public CustomRecyclerView(Context context) {
        super(context);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private OnListScrollListener scrollListener;

    public void setOnListScrollListener(OnListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface OnListScrollListener {
        public void onScrollingChanged(boolean listScrolling);
    }

    public boolean scrolling = false;

    private void init() {
        firstChildTop = 0;
        ScrollListener scrollListener = new ScrollListener();
        addOnScrollListener(scrollListener);
        scrollTopHelper = new ListScrollEvent(true);
    }

    class ScrollListener extends OnScrollListener {

        public ScrollListener() {
            super();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The reference child and its top are captured only once, at the first state change
            // with children, and never refreshed.
            if (topChild == null && getChildCount() > 0) {
                topChild = getChildAt(0);
                if (topChild != null) {
                    firstChildTop = topChild.getTop();
                }
            }
            firstVisiblePosition = getFirstVisiblePosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                // At rest, false is sent when the first visible item is not item 0 or the first
                // child has moved off its recorded top; true when it is still there or there are
                // no children.
                if (firstVisiblePosition == 0) {  // 判断什么时候显示顶部按钮
                    if (getChildCount() > 0) {
                        View child = getChildAt(0);
                        if (child != null) {
                            if (child.getTop() != firstChildTop) {
                                scrollTopHelper.setScrolling(false);
                            } else {
                                scrollTopHelper.setScrolling(true);
                            }
                        } else {
                            scrollTopHelper.setScrolling(true);
                        }
                    } else {
                        scrollTopHelper.setScrolling(true);
                    }
                } else {
                    scrollTopHelper.setScrolling(false);
                }
                // The event is posted only when something subscribes to ListScrollEvent.
                if (EventBusUtils.hasSubscriber(ListScrollEvent.class)) {
                    EventBusUtils.post(scrollTopHelper);
                }
            } else {
                scrolling = true;
            }
            // Called on every state change, so DRAGGING and SETTLING each report true and IDLE
            // reports false.
            if (scrollListener != null) {
                scrollListener.onScrollingChanged(scrolling);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This is the last adapter index; with no items it is -1, the same as NO_POSITION from
            // findLastVisibleItemPosition, so the check below also passes on an empty list.
            int lastVisibleItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
            // 如果是顶部，判断当下面的hasMore 和 page
            if (fromTop) {
                firstVisiblePosition = getFirstVisiblePosition();
                if (firstVisiblePosition == 0) {
                    // loading is set before the callback so later scroll frames do not call
                    // onLoadMore again until updateHasMore or setLoading clears it.
                    if (hasMore && !loading && loadMoreListener != null) {
                        loading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            } else {

                // With a layout manager that is not a LinearLayoutManager, the bottom load never
                // triggers.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取最后显示item的位置
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    //最后显示的item+1==总item的数量，也就是最后一条了
                    if (findLastVisibleItemPosition == lastVisibleItemPosition) {
                        // 回调自己需要的方法，这里就是加载下一组数据进来
                        if (hasMore && !loading && loadMoreListener != null) {
                            loading = true;
                            loadMoreListener.onLoadMore();
                        }

                    }
                }
            }
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean updateHasMore(int count) {
        // On page 1 more data is assumed only for a full page; later pages need just one item.
        // With pageSize 10, page 1 with 10 items gives true and pageNum 2, page 1 with 7 gives
        // false, and page 3 with 2 gives true and pageNum 4.
        this.hasMore = (getPageNum() == 1 && count >= pageSize) || (getPageNum() > 1 && count > 0);
        if (hasMore) {
            pageNum++;
        }
        // Clearing loading here re-arms the load-more check in onScrolled.
        loading = false;
        return hasMore;
    }

    /**
     * 加载完成
     * @param hasMore
     */
    public boolean onLoadComplete(boolean hasMore){
        // Unlike updateHasMore, this leaves loading as it is, so onScrolled stays blocked until
        // setLoading(false) is called.
        this.hasMore = hasMore;
        if(hasMore){
            pageNum++;
        }
        return this.hasMore;
    }

    public void setFromTop(boolean fromTop) {
        this.fromTop = fromTop;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = null;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) getLayoutManager();
        }
        // Other layout managers report 0, which the callers read as being at the top.
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
    }

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public static class ItemClickTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        public interface OnItemClickListener {
            public void onItemClick(View view, int position);

            public void onItemLongClick(View view, int position);
        }

        private GestureDetector gestureDetector;
        private OnItemClickListener itemClickListener;

        public ItemClickTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            itemClickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes the detector's onTouchEvent return true for
                    // the up event of a single tap, which onInterceptTouchEvent turns into a
                    // click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is reported from the detector's own callback at the press
                    // location, apart from the intercept return value.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && itemClickListener != null) {
                        itemClickListener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only while a child is under the finger and a listener is set,
            // since && stops early; touches over empty space never reach it. A recognized tap
            // returns true, so the RecyclerView takes that up event from its children.
            if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(childView, recyclerView.getChildPosition(childView));
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        }
    }
}
