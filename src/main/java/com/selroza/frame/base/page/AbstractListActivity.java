/*
 * Base template for a list page that subclasses fill in with a title, empty text, item holders and
 * a data load. onCreate runs in a fixed order: layout, initData, initViews (title bar,
 * pull-to-refresh, optional load-more, adapter), and then a first silent load of page one.
 * Subclasses fetch data in loadData and hand results to setListData, which fills the adapter,
 * updates the has-more flag and attaches or removes the item decoration. The adapter, the
 * RecyclerView and the decoration are created once in initViews and shared by all later calls.
 * Paging state lives in the CustomRecyclerView, not in this class.
 */
package com.selroza.frame.base.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;

/**
 * 封装Activity列表增删改查较通用的操作
 *
 * <pre>
 *     BaseRecyclerAdapter
 *     CustomRecyclerView
 *     TitleBarTemplateText
 *     TitleBarTemplateImage
 * </pre>
 *
 *
 */
public abstract class AbstractListActivity<T> extends BaseActivity implements HttpCallbacks.Callback {

    private LinearLayout containerLayout;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initViews looks up its views by id.
        setContentView(getLayoutId());
        // initData runs before initViews, so values it prepares (for example the title returned by
        // getTitleText) are ready when the title bar is built.
        initData();
        initViews();
        loadData(false, true);
        this.pageName = getTitleText();
    }

    /**
     * 默认列表页面布局
     *
     */
    public int getLayoutId() {
        return AppResources.LayoutIds.layout_custom_list;
    }

    /**
     * 请求结束后回调
     * 若页面请求不是局部刷新, 则自动取消进度条 <br/>
     *
     * @param isPull 是否为局部刷新
     */
    @Override
    public void onRequestEnd(boolean isPull) {
        // Silent (pull) requests leave the refresh indicator alone; only non-silent requests stop
        // it here.
        if (!isPull) {
            stopRefreshing();
        }
    }

    /**
     * 初始化页面
     *
     */
    public void initViews() {
        initTitleBar();
        containerLayout = (LinearLayout) findViewById(com.selroza.frame.AppResources.IdIds.container_ll);
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.selroza.frame.AppResources.IdIds.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page one as a non-silent request, so onRequestEnd(false) later
                // stops the spinner.
                loadData(false, false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(com.selroza.frame.AppResources.IdIds.recycler_view);
        // The manager is declared as the general type, so it is cast to set vertical orientation.
        RecyclerView.LayoutManager manager = new SafeLinearLayoutManager(this);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The load-more listener is only registered here, so changing hasLoadMore after initViews
        // has no effect on it.
        if (hasLoadMore()) {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData(true, false);
                }
            });
        }
        // The decoration is only created here; setListData decides whether it is attached.
        itemDecoration = createItemDecoration();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置列表背景颜色
     *
     */
    public void setContainerColor(int color) {
        containerLayout.setBackgroundColor(color);
    }

    /**
     * 初始化标题栏
     *
     */
    public void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, com.selroza.frame.AppResources.DrawableIds.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        // getTitleText is called during initViews, before onCreate stores it as pageName.
        addTitleMiddle(new TitleBarTemplateText(this, getTitleText(), getResources().getDimension(com.selroza.frame.AppResources.DimenIds.stock_title_bar_middle_font_size)));
    }

    public abstract String getTitleText();

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public BaseRecyclerAdapter<T> createAdapter() {
        // Each adapter hook forwards to an overridable method of this activity, so subclasses
        // customise the list without subclassing the adapter.
        return new BaseRecyclerAdapter() {
            @Override
            public boolean hasEmptyView() {
                return true;
            }

            @Override
            public boolean hasHeader() {
                return hasHeader2();
            }

            @Override
            public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                return createEmptyViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder headerHolder = createHeaderViewHolder(parent);
                // A null header holder (the default) falls back to the base adapter's own header
                // holder.
                if (headerHolder == null) {
                    headerHolder = super.getHeaderViewHolder(parent);
                }
                return headerHolder;
            }

            @Override
            public int getItemCount() {
                int customItemCount = getCustomItemCount();
                // Negative values act as "not overridden": the default -10 uses the base count,
                // while any value of 0 or more replaces it, including 0.
                if (customItemCount < 0) {
                    return super.getItemCount();
                }
                return customItemCount;
            }

            @Override
            public int getItemViewType(int position) {
                int normalItemViewType = super.getItemViewType(position);
                // Only positions the base adapter reports as type 3 are re-typed by
                // getCustomItemViewType. If that method is not overridden, those positions get
                // -10.
                if (3 == normalItemViewType) {
                    normalItemViewType = getCustomItemViewType(position);
                }
                return normalItemViewType;
            }

            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                bindItemView(holder, position);
            }

            @Override
            public Object getItemAtPosition(int position) {
                return super.getItemAtPosition(position);
            }
        };
    }

    /**
     * Tapping the empty icon reloads page one as a silent request, the same as the first load in
     * onCreate.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyIcon = (ImageView) itemView.findViewById(com.selroza.frame.AppResources.IdIds.empty_iv);
            TextView emptyText = (TextView) itemView.findViewById(com.selroza.frame.AppResources.IdIds.empty_tv);

            emptyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false, true);
                }
            });
            emptyText.setText(getEmptyText());
        }
    }

    public abstract String getEmptyText();

    public List<T> getList() {
        return adapter.getList();
    }

    /**
     * Called from onRequestEnd for non-silent requests.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public Object getItemAtPosition2(int position) {
        return adapter.getItemAtPosition(position);
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Page number and page size are kept by the RecyclerView, which loadData resets and
     * checkHasMore uses.
     */
    public int getPageNum() {
        return recyclerView.getPageNum();
    }

    public int getPageSize() {
        return recyclerView.getPageSize();
    }

    public void setPageSize(int pageSize) {
        recyclerView.setPageSize(pageSize);
    }

    public boolean hasHeader2() {
        return false;
    }

    /**
     * Sizes the empty page to the parent's current height so it fills the list area. For example,
     * with top 0, bottom 1200 and an offset of 48, the height becomes 1152. If the parent has not
     * been laid out yet, its height is 0.
     */
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        View emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.empty_page, parent, false);
        int parentHeight;
        if(ScreenUtils.needsHeightOffset(parent.getContext())){
            parentHeight = parent.getBottom()-parent.getTop() - ScreenUtils.getHeightOffset(AbstractListActivity.this);
        }else {
            parentHeight = parent.getBottom()-parent.getTop();
        }
        emptyView.getLayoutParams().height =parentHeight;
        return new EmptyViewHolder(emptyView);
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * The -10 sentinel keeps the base adapter's count; see getItemCount in createAdapter.
     */
    public int getCustomItemCount() {
        return -10;
    }

    public int getCustomItemViewType(int position) {
        return -10;
    }

    /**
     * Read only once, in initViews, and again in setListData for every result.
     */
    public boolean hasLoadMore() {
        return false;
    }

    public void initData() {
    }

    /**
     * 加载数据, 还原pageNum
     *
     * @param isLoadMore    加载更多
     * @param isPull        静默刷新
     */
    public void loadData(boolean isLoadMore, boolean isPull) {

        // The base version only resets paging to page one for refresh loads; load-more keeps the
        // current page. Overrides that skip super lose this reset.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }

    }

    public void setListData(List<T> list, boolean append) {
        // With append, the new page is added after the existing items; otherwise the list is
        // replaced, and null clears it.
        if (append) {
            adapter.appendToList(list);
        } else {
            if (list != null) {
                adapter.refresh(list);
            } else {
                adapter.clear();
            }
        }

        if (hasLoadMore()) {
            // has-more is judged from the size of the page just received, not the total. For
            // example, 20 rows gives checkHasMore(20), and null gives checkHasMore(0).
            int listCount = list != null ? list.size() : 0;
            adapter.setHasMore(recyclerView.checkHasMore(listCount));
        }

        if (itemDecoration != null) {
            if (adapter.getListSize() > 0) {
                // Removing before adding keeps the same decoration from being attached twice
                // across repeated loads.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                // With no rows, the decoration is detached, so the empty view is drawn without it.
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemView(RecyclerView.ViewHolder holder, int position);
}
