/*
 * Builds a reusable list screen: the fragment inflates a layout holding a swipe-refresh container
 * around a recycler view, and subclasses supply item views, data loading and, optionally, a
 * header, an empty view, an item decoration and load-more. Data flows in a loop: loadData is
 * triggered when the fragment becomes visible, on pull-to-refresh, on scrolling to the end when
 * load-more is on, or on tapping the empty view. The subclass fetches data and hands it back
 * through updateList, which refreshes or appends to the adapter, updates the has-more flag and
 * clears the loading state. Paging state is kept by the recycler view and reached through
 * getPageNum and setPageNum.
 */
package com.selroza.frame.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;

import java.util.List;

public abstract class AbstractListFragment<T> extends BaseFragment {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    /**
     * Built once in initViews by createAdapter, and read by getList, getAdapter and updateList, so
     * those calls need onViewCreated to have run first.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Null unless a subclass overrides createItemDecoration; updateList attaches it only while the
     * list holds items.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private LinearLayout containerLayout;// 容器布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.layout_custom_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onInitData runs before initViews, so fields a subclass sets there are ready when
        // createAdapter and isLoadMoreEnabled are first consulted.
        onInitData();
        initViews(view);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Every time the fragment becomes visible it reloads the first page, flagged as a
        // visibility-triggered load.
        loadData(false, true);
    }

    private void initViews(View view) {
        // 页面视图初始化前的操作
        onBeforeInitViews();
        containerLayout = (LinearLayout) view.findViewById(AppResources.IdIds.container_ll);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdIds.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page one without the visibility flag; the spinner is
                // only hidden when a subclass calls stopRefresh.
                AbstractListFragment.this.loadData(false, false);
            }
        });
        recyclerView = (CustomRecyclerView) view.findViewById(AppResources.IdIds.recycler_view);
        RecyclerView.LayoutManager lm = new SafeLinearLayoutManager(getActivity());
        ((LinearLayoutManager) lm).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // The load-more listener is registered only if isLoadMoreEnabled is true at view creation;
        // a later change to that return value does not add or remove it.
        if (isLoadMoreEnabled()) {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // The loading flag set here stays set until updateList calls
                    // setLoading(false).
                    recyclerView.setLoading(true);
                    AbstractListFragment.this.loadData(true, false);
                }

            });
        }
        // The decoration is only stored here; updateList attaches it once the list is non-empty.
        itemDecoration = createItemDecoration();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    //设置容器容器背景颜色
    public void setContainerBackgroundColor(int color) {
        // containerLayout is assigned in initViews, so this must not be called before
        // onViewCreated.
        containerLayout.setBackgroundColor(color);
    }

    /**
     * 页面视图初始化前的准备(访问activity中的元素，等)
     */
    public void onBeforeInitViews() {
        // do nothing by default.
    }

    /**
     * 创建item分隔符
     *
     * @return 返回item分隔符
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 创建适配器
     *
     * @return 返回适配器
     */
    public BaseRecyclerAdapter<T> createAdapter() {
        // The default adapter routes each hook back to overridable fragment methods, so subclasses
        // customise the list without writing an adapter; the empty view is always on.
        return new BaseRecyclerAdapter() {

            @Override
            public boolean hasHeader() {
                return isHeaderEnabled();
            }

            @Override
            public boolean hasEmptyView() {
                return true;
            }

            @Override
            public int getItemCount() {
                int itemCount = getCustomItemCount();
                // A negative value means no override: the default -10 falls through to the
                // adapter's own count, while 0 or more is used as is, e.g. 5 shows exactly five
                // rows.
                return itemCount >= 0 ? itemCount : super.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                int itemViewType = getCustomItemViewType(position);
                // Only values below -1 fall back, so -1 itself is accepted as a custom type; with
                // the default -10, the test -10 < -1 picks the adapter's own type.
                return itemViewType < -1 ? super.getItemViewType(position) : itemViewType;
            }

            @Override
            public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder viewHolder = createEmptyViewHolder(parent);
                if (viewHolder == null) {
                    // A null from createEmptyViewHolder selects the built-in empty page.
                    viewHolder = createDefaultEmptyViewHolder(parent);
                }
                return viewHolder;
            }

            @Override
            public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder viewHolder = createHeaderViewHolder(parent);
                return viewHolder != null ? viewHolder : super.getHeaderViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override
            public void bindView(RecyclerView.ViewHolder viewHolder, int position) {
                bindItemView(viewHolder, position);
            }

            @Override
            public Object getItemAtPosition(int position) {
                return super.getItemAtPosition(position);
            }
        };
    }

    /**
     * 获取列表
     *
     * @return 返回列表
     */
    public List<T> getList() {
        return adapter.getList();
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取页数
     *
     * @return 返回页数
     */
    public int getPageNum() {
        // The page number lives in the recycler view, not in this fragment.
        return recyclerView.getPageNum();
    }

    /**
     * 设置页数
     *
     * @param pageNum 页数
     */
    public void setPageNum(int pageNum) {
        recyclerView.setPageNum(pageNum);
    }

    /**
     * 获得每页的条目数
     *
     * @return 返回每页的条目数
     */
    public int getPageSize() {
        return recyclerView.getPageSize();
    }

    /**
     * 是否启用头布局
     *
     * @return 如果头布局可用，则返回true，否则禁用头布局
     */
    public boolean isHeaderEnabled() {
        return false;
    }

    /**
     * 获取自定义的条目数
     *
     * @return 返回自定义的条目数, 如果返回值小于0, 则按照默认的方式获取
     */
    public int getCustomItemCount() {
        // Any value below 0 selects the adapter's default count.
        return -10;
    }

    /**
     * 获取自定义的条目类型
     *
     * @param position 位置
     * @return 返回自定义的条目类型, 如果返回值小于-1, 则按照默认方式获取
     */
    public int getCustomItemViewType(int position) {
        return -10;
    }

    /**
     * 创建空视图的ViewHolder，如果返回null，则会调用默认的空视图
     *
     * @param parent 父节点
     * @return 返回空视图的ViewHolder
     */
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    private RecyclerView.ViewHolder createDefaultEmptyViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.empty_page, parent, false);
        //设置空视图高度为父view的高度
        int height = parent.getBottom() - parent.getTop();
        if (ScreenUtils.isTranslucentStatusBar(parent.getContext())) {
            height -= ScreenUtils.getStatusBarHeight(activity);
        }
        layout.getLayoutParams().height = height;
        return new EmptyViewHolder(layout);
    }

    /**
     * 创建头布局的ViewHolder
     *
     * @param parent 父节点
     * @return 返回头布局的ViewHolder
     */
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 创建条目布局
     *
     * @param parent   父节点
     * @param viewType 条目布局类型
     * @return 返回条目布局的ViewHolder
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定条目布局视图
     *
     * @param holder   holder
     * @param position 位置
     */
    public abstract void bindItemView(RecyclerView.ViewHolder holder, int position);

    /**
     * 是否允许加载更多
     *
     * @return 如果允许加载更多则返回true, 否则禁用加载更多
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 初始化数据
     */
    public void onInitData() {
        // do nothing by default.
    }

    /**
     * 加载数据
     *
     * @param loadMoreEnabled true表示加载更多，比如上拉加载导致的数据加载，false表示加载第一页
     * @param isJSR           true表示页面可见或点击空视图时调用的加载，false表示在下拉刷新或加载更多时调用的加载
     */
    public void loadData(boolean loadMoreEnabled, boolean isJSR) {
        // The default only resets paging to page 1 for a first-page load; an override that skips
        // super has to reset the page itself.
        if (!loadMoreEnabled) {// 加载第一页
            setPageNum(1);
        }
    }

    /**
     * 更新列表
     *
     * @param data        新加入到列表的数据
     * @param loadMoreEnabled true表示加载更多，比如上拉加载导致的数据加载，false表示加载第一页
     */
    public void updateList(List<T> data, boolean loadMoreEnabled) {
        // Load-more appends; for a first page, non-null data replaces the list and null clears it,
        // so the screen empties instead of showing stale rows.
        if (loadMoreEnabled) {// 加载更多的数据添加
            adapter.appendToList(data);
        } else {
            if (data != null) {// 加载第一页
                adapter.refresh(data);
            } else {// 服务器返回数据为null或者未初始化都情况下，为了刷新界面进行的清空数据
                adapter.clear();
            }
        }
        if (isLoadMoreEnabled()) {
            // Has-more is judged from the size of this batch alone, with null counted as 0.
            int size = data != null ? data.size() : 0;// 列表长度
            // 设置是否还有数据
            adapter.setHasMore(recyclerView.checkHasMore(size));
        }
        // Clears the flag set by the load-more listener on every update, whether data arrived or
        // not.
        recyclerView.setLoading(false);
        if (itemDecoration != null) {
            // 更新分隔线
            if (adapter.getListSize() > 0) {
                // Removing before adding keeps the decoration from being attached twice across
                // repeated updates; an empty list drops it entirely.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    /**
     * 获取空视图的提示文本
     *
     * @return 空视图的提示文本
     */
    public abstract String getEmptyText();

    /**
     * Default empty page: tapping the image reloads page one as a visibility-style load, and the
     * text comes from getEmptyText.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyIV = (ImageView) itemView.findViewById(AppResources.IdIds.empty_iv);
            TextView emptyTV = (TextView) itemView.findViewById(AppResources.IdIds.empty_tv);
            emptyIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AbstractListFragment.this.loadData(false, true);
                }

            });
            emptyTV.setText(AbstractListFragment.this.getEmptyText());
        }
    }
}
