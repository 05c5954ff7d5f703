/*
 * A ListView that keeps paging state for load-more lists and measures itself tall enough to show
 * every row. The caller drives each page request: onLoadStart before it, then onLoadComplete with
 * the number of rows received or onLoadFailed. Those calls update loading, loadFailed, pageNo and
 * hasMore, and show or hide the footer inflated in initFooter. The footer stays hidden until a
 * completed page brings a full page of rows.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带分页加载更多功能的ListView的封装
 */
public class PaginationListView extends ListView implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否支持自动加载更多
    private boolean pageEnable = false;
    // 当前页数
    private int pageNo = 0;
    // 加载更多的底布局
    private View footerView;
    // 是否加载失败
    private boolean loadFailed = false;
    // 是否有更多数据
    private boolean hasMore;
    private boolean loading;
    // 加载更多的监听器
    private OnLoadListener loadListener;

    public interface OnLoadListener {
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public PaginationListView(Context context) {
        super(context);
        initFooter(context);
    }

    public PaginationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public PaginationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 256, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 256, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // 以尽可能大的高度测量,展开显示全部条目
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
    }

    /**
     * 设置是否支持自动分页
     *
     * @param isEnable true,表示支持自动分页
     */
    public void setPageEnable(boolean isEnable) {
        this.pageEnable = isEnable;
    }

    /**
     * 设置页码信息 注意：此方法页码重置或者初始化页码信息 请慎重调用
     *
     * @param pageNo 页码
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 获取页码信息 此方法获取当前已经成功加载的页码
     *
     * @return 页码
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 获取下一页的页码信息
     *
     * @return 下一页的页码
     */
    public int getNextPageNo() {
        return pageNo + 1;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /** A page is being fetched: set before the request starts, cleared when it ends. */
    public void onLoadStart() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * 初始化加载到底时的View
     *
     * @param context
     */
    private void initFooter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 258, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 258, new Class[]{Context.class}, Void.TYPE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            footerView = inflater.inflate(AppResources.LayoutRes.footer_view_load_more, null);
            // Hidden until onLoadComplete sees a full page.
            footerView.setVisibility(View.GONE);
            // The list listens to its own scroll events, so a caller's later setOnScrollListener
            // would replace this registration.
            setOnScrollListener(this);
            // Added in the constructor, so it always comes before any setAdapter call, which older
            // Android versions require for footers.
            addFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 加载更多数据失败
     */
    public void onLoadFailed() {
        // pageNo is left unchanged, so getNextPageNo asks for the same page again on a retry.
        loadFailed = true;
        loading = false;
    }

    /**
     * 加载更多数据成功
     *
     * @param size 加载到的数据数量
     */
    public void onLoadComplete(int size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, 259, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, 259, new Class[]{int.class}, Void.TYPE);
        } else {
            loading = false;
            // When paging is off, only the loading flag is cleared; pageNo, loadFailed and the
            // footer keep their state.
            if (pageEnable) {
                loadFailed = false;
                pageNo++;
                // Ten or more rows means more may follow: size 10 shows the footer, while size 7
                // hides it and sets hasMore to false.
                hasMore = size >= 10;
                if (hasMore) {
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
                invalidate();
            }
        }
    }


}
