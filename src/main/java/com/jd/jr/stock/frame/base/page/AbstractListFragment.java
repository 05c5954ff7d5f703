/*
 * Base fragment for a vertically scrolling, paged list with pull-to-refresh, optional load-more
 * and a placeholder for empty or failed content. Once the view exists it runs initData, then wires
 * the swipe layout, the recycler view and an adapter whose item count, view types, header, footers
 * and empty holder each defer to overridable hooks here. Refresh, load-more, first visibility and
 * the placeholder's retry all go through loadData. Subclasses hand each fetched page to
 * updateList, which fills or replaces the adapter's list, updates the has-more flag and ends the
 * loading state. Page number and size live on the recycler view, so they read as 1 and 10 until
 * the view is built.
 */
package com.jd.jr.stock.frame.base.page;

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

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 抽象类
 */

public abstract class AbstractListFragment<T> extends BaseFragment {
    /**
     * Callback for the optional action text on the no-data placeholder, registered through
     * setExpertClickListener.
     */
    public interface ExpertClickListener {
        void onExpertClick();
    }

    protected AbstractRecyclerAdapter<T> adapter;
    protected RecyclerView.ItemDecoration itemDecoration;
    public MySwipeRefreshLayout refreshLayout;
    public CustomRecyclerView recyclerView;
    /**
     * Gates the cached load in onUserVisible; nothing in this class sets it to true.
     */
    protected boolean dataLoaded = false;
    /**
     * Placeholder type read by the default empty holder; null means the exception look is used.
     */
    protected EmptyNewView.Type emptyViewType = null;
    private ExpertClickListener expertClickListener;
    private LinearLayout containerLayout;
    /**
     * When set, replaces the default retry that a tap on the placeholder image performs.
     */
    private View.OnClickListener emptyClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initViews, so values set there are already in place when the
        // adapter and the enabled flags are read.
        initData();
        initViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshLayout != null) {
            // Stops a spinner left running when the page leaves the foreground.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!dataLoaded) {
            // First visibility loads page one and allows cached data, as long as dataLoaded is
            // still false.
            loadData(false, true);
        }
    }

    protected void notifyListChanged() {
        // Throws if called before initViews has created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserHidden() {
        super.onUserHidden();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews(View rootView) {
        initBeforeViews();
        containerLayout = (LinearLayout) rootView.findViewById(R.id.container_ll);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // Reads isRefreshEnabled once here; changing its result later has no effect on this
        // layout.
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
                // The spinner is hidden as soon as loadData returns, whether or not the data has
                // actually arrived.
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The load-more listener is attached only when isLoadMoreEnabled is true at view creation.
        if (isLoadMoreEnabled()) {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Marks the list as loading before requesting the next page; updateList clears
                    // this flag once the page is delivered.
                    recyclerView.setLoading(true);
                    loadData(true, false);
                }
            });
        }
        // 子类覆盖createItemDecoration来增加itemDecoration
        itemDecoration = createItemDecoration();
        // The decoration is only stored here; updateList attaches it once the list holds data.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected void setContainerBackgroundColor(int color) {
        // Only valid after initViews has run, since containerLayout is null before then.
        containerLayout.setBackgroundColor(color);
    }

    /**
     * 子类覆盖initBeforeViews实现对view的修改工作
     */
    protected void initBeforeViews() {
    }

    /**
     * 子类覆盖，提供itemDecoration给recyclerview
     *
     * @return
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemView(RecyclerView.ViewHolder holder, int position);

    protected abstract String getEmptyMessage();

    /**
     * 底部是否显示加载更多
     *
     * @return
     */
    public boolean isFooterLoadingEnabled() {
        return false;
    }

    /**
     * 子类覆盖此方法实现自定义的footer
     *
     * @return
     */
    public boolean isCustomFooterEnabled() {
        return false;
    }

    protected AbstractRecyclerAdapter<T> createAdapter() {
        return new AbstractRecyclerAdapter<T>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            @Override
            protected boolean hasHeader() {
                return isHeaderEnabled();
            }

            @Override
            public int getItemCount() {
                int count = getExternalItemCount();
                // A negative external count, such as the default -10, falls back to the adapter's
                // own count; zero or more replaces it.
                return count < 0 ? super.getItemCount() : count;
            }

            @Override
            public int getItemViewType(int position) {
                int viewType = getExternalItemViewType(position);
                // The fallback applies only below -1, so -1 itself is returned as a real view type
                // while the default -10 uses the adapter's own type.
                return viewType < -1 ? super.getItemViewType(position) : viewType;
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder viewHolder = createCustomEmptyViewHolder(parent);
                // A null from createCustomEmptyViewHolder selects the default placeholder.
                return viewHolder == null ? createDefaultEmptyViewHolder(parent) : viewHolder;
            }

            @Override
            protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder viewHolder = createCustomHeaderViewHolder(parent);
                // A null from createCustomHeaderViewHolder keeps the adapter's own header holder.
                return viewHolder == null ? super.getHeaderViewHolder(parent) : viewHolder;
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                bindItemView(holder, position);
            }

            @Override
            public T getItemAtPosition(int position) {
                return super.getItemAtPosition(position);
            }

            @Override
            protected boolean hasFooterLoading() {
                return isFooterLoadingEnabled();
            }

            @Override
            protected boolean hasCustomFooter() {
                return isCustomFooterEnabled();
            }
        };
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setExpertClickListener(ExpertClickListener expertClickListener) {
        this.expertClickListener = expertClickListener;
    }

    /**
     * 空视图的"逛专家页面"按钮文案
     *
     * @return
     */
    protected String getEmptyActionText() {
        return "";
    }

    /**
     * 空视图的跳转到逛专家页面按钮是否显示
     *
     * @return
     */
    protected boolean isEmptyActionVisible() {
        return false;
    }

    public List<T> getList2() {
        if (adapter == null || adapter.getList() == null) {
            // Returns a fresh empty list rather than null, so callers can iterate safely; changes
            // to that list do not reach the adapter.
            return new ArrayList<>();
        }
        return adapter.getList();
    }

    protected void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否撑满全屏
     *
     * @return true：空视图撑满全屏。false：空视图不撑满全屏
     */
    protected boolean isEmptyViewFullScreen() {
        return true;
    }

    protected AbstractRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    protected int getPageNum() {
        // Before the view is built there is no recycler view, so the page number reads as 1 and
        // the page size as 10.
        return recyclerView != null ? recyclerView.getPageNum() : 1;
    }

    protected void setPageNum(int pageNum) {
        // Silently ignored before the view is built.
        if (recyclerView != null) recyclerView.setPageNum(pageNum);
    }

    protected int getPageSize() {
        return recyclerView != null ? recyclerView.getPageSize() : 10;
    }

    protected void setPageSize(int pageSize) {
        if (recyclerView != null) recyclerView.setPageSize(pageSize);
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 返回负数时，列表项的数量采用未重载之前的
     *
     * @return
     */
    protected int getExternalItemCount() {
        return -10;
    }

    /**
     * 返回值小于-1时，列表项的类型采用未重载之前的
     *
     * @return
     */
    public int getExternalItemViewType(int position) {
        return -10;
    }

    /**
     * 可以自定义empty viewholder。如果返回的是null，使用默认的。
     * 默认用于内容为空，或者加载出错时的ui显示
     *
     * @param parent
     * @return
     */
    public RecyclerView.ViewHolder createCustomEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 默认的empty viewholder，用于显示文案空视图或者错误视图
     *
     * @return
     */
    protected RecyclerView.ViewHolder createDefaultEmptyViewHolder(ViewGroup parent) {
        EmptyNewView emptyView = new EmptyNewView(activity, isEmptyViewFullScreen());
        if (emptyViewType == null) {
            // A null type gives TAG_EXCEPTION, so a placeholder built before any type is set shows
            // the error look.
            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
        }else {
            emptyView.setEmptyViewType(emptyViewType);
        }
        return new EmptyViewHolder(emptyView);
    }

    public void setEmptyViewType(EmptyNewView.Type type) {
        // Only affects placeholders created afterwards; an existing EmptyViewHolder keeps the type
        // it read when it was built.
        emptyViewType = type;
    }

    /**
     * 用于加载头部
     * 注意：如果自定义的viewholder项没有layoutparam，先设置layoutparam
     *
     * @param parent
     * @return
     */
    protected RecyclerView.ViewHolder createCustomHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 是否可以加载更多
     *
     * @return
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 子类覆盖，在创建视图之前初始化数据
     */
    protected void initData() {
    }

    /**
     * 重新加载数据，此方法会用于加载更多和重试
     *
     * @param append   是否往下加载更多
     * @param useCache 是否使用缓存，用于重试
     */
    protected void loadData(final boolean append, boolean useCache) {
        // A refresh or retry (append false) restarts at page 1; a load-more keeps the current
        // page, which the recycler view tracks.
        if (!append) {
            setPageNum(1);
        }
    }

    /**
     * 更新列表
     *
     * @param list
     * @param append
     */
    protected void updateList(List<T> list, boolean append) {
        if (append) {
            // Appending adds the new page to the existing items; otherwise a non-null list
            // replaces them and null empties the adapter.
            adapter.appendToList(list);
        } else {
            if (list != null) {
                adapter.refresh(list);
            } else {
                adapter.clear();
            }
        }
        if (isLoadMoreEnabled()) {
            // The has-more decision uses only the size of this page, not the total list, and
            // treats a null page as 0 items.
            int count = list == null ? 0 : list.size();
            adapter.setHasMore(recyclerView.updateHasMore(count));
        }
        // Ends the loading state that the load-more listener set.
        recyclerView.setLoading(false);
        if (itemDecoration != null) {
            //如果数据为空的情况，间隔不需要存在
            if (adapter.getListSize() > 0) {
                // Removing before adding keeps the same decoration from being applied twice,
                // because RecyclerView allows duplicate entries; an empty list leaves it detached.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    public void notifyEmpty() {
        adapter.notifyEmpty();
    }

    public void notifyEmptyWithType(EmptyNewView.Type type) {
        // The type is stored first, so a default placeholder created during this notification uses
        // the same type.
        emptyViewType = type;
        adapter.notifyEmpty(type);
    }

    /**
     * Holder for the default placeholder; it sets up retry, the no-data text and the action text
     * once, using the state present when it is constructed.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptyImageView;
        public TextView emptyTextView;

        EmptyViewHolder(EmptyNewView view) {
            super(view);
            emptyImageView = (ImageView) view.findViewById(R.id.empty_iv);
            emptyTextView = (TextView) view.findViewById(R.id.empty_tv);
            TextView expertTextView = (TextView) itemView.findViewById(R.id.go_expert_tv);

            emptyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == emptyClickListener) {
                        // Without a custom listener, tapping the image reloads page one and allows
                        // cached data.
                        loadData(false, true);
                    } else {
                        emptyClickListener.onClick(v);
                    }
                }
            });

            // The custom message and no-data image are applied only for TAG_NO_DATA and a
            // non-empty message; other types keep the view's own content.
            if (!StringUtils.isEmpty(getEmptyMessage()) && EmptyNewView.Type.TAG_NO_DATA == emptyViewType) {
                emptyTextView.setText(getEmptyMessage());
                emptyImageView.setImageResource(R.mipmap.view_no_data);
            }

            if (isEmptyActionVisible() && EmptyNewView.Type.TAG_NO_DATA == emptyViewType) {
                expertTextView.setVisibility(View.VISIBLE);
                expertTextView.setText(getEmptyActionText());
            }

            if (expertTextView != null) {
                // A tap does nothing unless an ExpertClickListener has been set.
                expertTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expertClickListener != null) {
                            expertClickListener.onExpertClick();
                        }
                    }
                });
            }
        }
    }
}
