/*
 * Extends ListView so the header of the section at the top of the list is drawn pinned over the
 * rows, and adds a load-more footer with page counting. The list registers itself as its own
 * scroll listener and forwards events to any listener that callers set. On each scroll it asks the
 * adapter, which must implement PinnedSectionAdapter, for the section of the first visible row,
 * then builds and measures that section's header view. It also computes an upward offset when the
 * next section header reaches the pinned one, and dispatchDraw paints the header over the children
 * at that offset. When the last row becomes visible and loading is false, the footer is updated
 * and the LoadMoreListener is called.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selroza.frame.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Robust hot-patch hook: each method that starts with PatchProxy.isSupport hands the call to
     * PatchProxy.accessDispatch and returns when a redirect is installed here; otherwise it runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter interface. The list adapter must implement this interface.
     */
    public interface PinnedSectionAdapter {

        /**
         * 判断当前位置是否为要置顶的index
         *
         * @param position 当前index
         * @return 是或否
         */
        boolean isPinnedSection(int position);

        /**
         * 获取Section由的view
         *
         * @param position Section在列表中所在的位置
         * @param view 待复用的view
         * @param list 父视图
         * @return view
         */
        View getView(int position, View view, ViewGroup list);

        /**
         * 获取当前位置所对应的section
         *
         * @param position 列表中的位置
         * @return section
         */
        int getSectionForPosition(int position);

        /**
         * 获取当前section对应数据的位置
         *
         * @param sectionIndex section位置
         * @return 数据位置
         */
        int getPositionForSection(int sectionIndex);

        /**
         * 获取总条目数
         *
         * @return 条目数
         */
        int getCount();

    }

    /**
     * 条目点击事件
     */
    public abstract static class ItemClickBase implements AdapterView.OnItemClickListener {
    }

    /**
     * The same object passed to setAdapter, typed as the section interface. ListView wraps
     * adapters when footers exist, as here, so section lookups use this reference with positions
     * that leave out list header views.
     */
    private PinnedSectionAdapter pinnedAdapter;
    /**
     * Header view currently drawn on top; null means nothing is pinned, and dispatchDraw checks
     * for that.
     */
    private View pinnedView;
    private OnScrollListener scrollListener;
    /**
     * Vertical shift used when drawing pinnedView: 0 normally, negative while the next section's
     * header pushes it up.
     */
    private float headerOffset;
    /**
     * Holds the adapter position where the pinned section starts, not a section index; onScroll
     * compares it to decide whether pinnedView can be reused.
     */
    private int currentSection = 0;
    private boolean pinHeaders = true;
    /**
     * Measure modes saved by onMeasure; widthMode builds the pinned header's width spec.
     */
    private int widthMode;
    private int heightMode;
    /**
     * Section start position last handled by getPinnedHeaderView, used to skip re-measuring the
     * same header.
     */
    private int lastPinnedPosition = 0;
    /**
     * Set only through setLoading; while true, reaching the end does not call the load-more
     * listener, so callers set it before loading and clear it afterwards.
     */
    private boolean loading;
    /**
     * Next page to request, starting at 1; updateHasMore advances it after a full page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * When true, updateFooter hides both footer parts; initFooter and setHasMore clear it.
     */
    private boolean noFooter = true;
    private boolean hasMore = false;
    public View loadingView;
    public View completeView;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registering on super keeps this list as the platform scroll listener, because the
        // overridden setOnScrollListener only stores a listener to forward to.
        super.setOnScrollListener(this);
        initFooter(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        initFooter(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        initFooter(context);
    }

    /**
     * 初始化底部
     */
    private void initFooter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 7822,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 7822,
                    new Class[]{Context.class}, void.class);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added with addFooterView, so it follows the adapter's
        // rows; loadingView and completeView are the two parts that updateFooter switches between.
        LinearLayout listFooterView = (LinearLayout) inflater.inflate(
                R.layout.footer_view_load_more, null);
        this.loadingView = listFooterView.findViewById(R.id.loadingLayout);
        this.completeView = listFooterView.findViewById(R.id.completeLayout);
        noFooter = false;
        this.addFooterView(listFooterView);
    }

    public void setHasMore(boolean hasMore) {
        // Also re-enables the footer, so updateFooter then shows either the loading part or the
        // complete part.
        this.noFooter = false;
        this.hasMore = hasMore;
    }

    /**
     * 是否还有更多
     *
     * @param size 数据的条目，如果小于每页的条目数则不再加载
     * @return 是否还有更多
     */
    public boolean updateHasMore(int size) {
        // A page counts as full only when size equals pageSize. With pageSize 10, size 10 sets
        // hasMore and moves pageNum from 1 to 2, while 7 or 0 clears it and leaves pageNum alone;
        // the zero check keeps an empty result from matching a pageSize of 0.
        hasMore = size == 0 ? false : size == pageSize;
        if (hasMore) ++pageNum;
        return hasMore;
    }

    /**
     * 更新底部view
     */
    private void updateFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7831,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7831,
                    new Class[0], void.class);
            return;
        }

        // One of three states: both parts hidden, loading shown while more pages remain, or
        // complete shown once hasMore is false.
        if (noFooter) {
            loadingView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
        } else if (hasMore) {
            loadingView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否允许置顶，默认为true
     *
     * @param pinHeaders true/false
     */
    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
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

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 7823,
                new Class[]{ListAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 7823,
                    new Class[]{ListAdapter.class}, void.class);
            return;
        }
        // clear pinned header
        pinnedView = null;

        // Precondition: the adapter must implement PinnedSectionAdapter, or this cast throws
        // ClassCastException before the list receives the adapter.
        pinnedAdapter = (PinnedSectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * 是否正在加载
     *
     * @param loading ture表示正在加载
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 在滑动过程中每次都需要调用的
     *
     * @param view             当前视图
     * @param firstVisibleItem 当前显示的第一个条目的索引
     * @param visibleItemCount 当前显示的条目的个数
     * @param totalItemCount   总共条目数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 7824,
                new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 7824,
                    new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // Outside listeners get every scroll event before any pinning logic, including the
        // early-return cases below.
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Nothing is pinned when there is no adapter, the adapter is empty, pinning is off, or a
        // list header view is still at the top. Visible children are made visible again because
        // earlier scrolls may have hidden a real section header.
        if (pinnedAdapter == null || pinnedAdapter.getCount() == 0 || !pinHeaders || firstVisibleItem < getHeaderViewsCount()) {
            pinnedView = null;
            headerOffset = 0f;
            for (int i = 0; i < visibleItemCount; i++) {
                View child = getChildAt(i);
                if (child != null) child.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Converts the list index to an adapter index: with one header view and firstVisibleItem
        // 5, position is 4.
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = pinnedAdapter.getSectionForPosition(position);
        // Maps the first visible row to the position where its section begins; that section's
        // header is the one pinned.
        int nextSectionPosition = pinnedAdapter.getPositionForSection(section);
        // The old pinned view is offered for reuse only while the same section stays on top; a new
        // section passes null, so the adapter builds a fresh header.
        View recycleView = currentSection != nextSectionPosition ? null : pinnedView;
        // The adapter position where the section starts is passed as the position to the
        // adapter's getView.
        pinnedView = getPinnedHeaderView(nextSectionPosition, recycleView);
        measureAndLayout(pinnedView);
        currentSection = nextSectionPosition;
        headerOffset = 0f;
        // Because of the early return above, this end-of-list check runs only while a header is
        // being pinned, and it repeats on every scroll event at the end while loading stays false.
        if (
                firstVisibleItem + visibleItemCount == totalItemCount
                        && !loading
                        ) {
            updateFooter();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        }
        // Walks the visible adapter positions; the child index i - position maps each one back to
        // its row on screen.
        for (int i = position; i < position + visibleItemCount; i++) if (pinnedAdapter.isPinnedSection(i)) {
            View headerView = getChildAt(i - position);
            float headerTop = headerView.getTop();
            float pinnedHeaderHeight = pinnedView.getMeasuredHeight();
            headerView.setVisibility(View.VISIBLE);
            // When a section header's top lies within the pinned header's height, the pinned copy
            // shifts up by the overlap: top 30 and height 40 give an offset of -10. A header at or
            // above the top is hidden, because the pinned copy is drawn in its place.
            if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                headerOffset = headerTop - headerView.getHeight();
            } else if (headerTop <= 0) {
                headerView.setVisibility(View.INVISIBLE);
            }
        }
        // Requests a redraw so dispatchDraw paints the pinned header at the new offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 7825,
                new Class[]{AbsListView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 7825,
                    new Class[]{AbsListView.class, int.class}, void.class);
            return;
        }
        // Only forwards the event; pinning state changes only in onScroll.
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    private View getPinnedHeaderView(int position, View oldView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), oldView}, this, changeQuickRedirect, false, 7826,
                new Class[]{int.class, View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), oldView}, this, changeQuickRedirect, false, 7826,
                    new Class[]{int.class, View.class}, View.class);
        }
        // Re-measures when the section start has changed or there was no view to reuse; otherwise
        // the reused view keeps its last layout.
        boolean shouldLayout = position != lastPinnedPosition || oldView == null;
        View view = pinnedAdapter.getView(position, oldView, this);
        if (shouldLayout) {
            // a new section, thus a new header. We should lay it out again
            measureAndLayout(view);
            lastPinnedPosition = position;
        }
        return view;
    }

    private void measureAndLayout(View header) {
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 7827,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 7827,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Does nothing unless the view asked for layout, so the second call from onScroll costs
        // little for an unchanged header.
        if (
                header.isLayoutRequested()
                 ) {
            // Width follows the list's measured width, using the mode saved in onMeasure.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            int heightSpec;
            // A positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT, zero or
            // missing params are measured unspecified, so the header takes its content height.
            if (layoutParams == null || layoutParams.height <= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw places it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7828,
                new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7828,
                    new Class[]{Canvas.class}, void.class);
            return;
        }
        // Children are drawn first so the pinned header paints on top of them.
        super.dispatchDraw(canvas);
        if (pinnedAdapter != null && pinHeaders && pinnedView != null) {
            int saveCount = canvas.save();
            // headerOffset is 0 or negative and slides the header up; the clip limits drawing to
            // one header height across the list width.
            canvas.translate(0, headerOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedView.getMeasuredHeight());

            pinnedView.draw(canvas);

            // Restores the canvas so the offset and clip do not affect later drawing.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener for forwarding instead of replacing this list as the platform
        // listener, so pinning keeps running.
        scrollListener = l;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7829,
                new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7829,
                    new Class[]{int.class, int.class}, void.class);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved for measureAndLayout, which measures the pinned header outside the normal child
        // measure pass.
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    /**
     * 设置条目点击事件
     *
     * @param listener 条目点击事件
     */
    public void setOnItemClickListener(ItemClickBase listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7830,
                new Class[]{ItemClickBase.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 7830,
                    new Class[]{ItemClickBase.class}, void.class);
            return;
        }
        super.setOnItemClickListener(listener);
    }

    /**
     * Called from onScroll when the last row is visible and loading is false; it fires again on
     * later scroll events unless the caller sets loading.
     */
    private LoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {

        void onLoadMore();
    }
}
