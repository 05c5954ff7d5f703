/*
 * Base for single-list screens with pull-to-refresh, an optional load-more footer and an empty
 * placeholder. onCreate sets the layout, builds the title, swipe layout, recycler view and
 * adapter, then calls loadData for the first page. The adapter asks this activity's hooks for item
 * count, view types, holders and binding. Subclasses override loadData to fetch, and call setData
 * with the results. Pull-to-refresh, load-more and the empty view's retry tap all call loadData.
 * onExecStateChanged hides the refresh spinner when a task finishes.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

import java.util.List;

public abstract class Stock24HotBaseActivity<T> extends BaseActivity implements HttpTask2.ExecStateListener {

    private LinearLayout container;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * 空页面提示的类型
     */
    private EmptyNewView.Type emptyViewType = null;
    /**
     * Null unless a subclass returns one from createItemDecoration. setData adds or removes it
     * depending on whether the list has items.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    private CustomRecyclerView recyclerView;

    /**
     * Created once in initViews. getDataList and setData read and write its list directly.
     */
    private AbstractRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        // Runs after initViews because loadData uses recyclerView. Passing true asks for the
        // loading view only on this first load.
        loadData(false, true);
        // skipArgs holds the page title, so it matches the text shown in the title bar.
        skipArgs = getPageTitle();
    }

    /**
     * 设置子类布局，可重写此方法修改布局
     *
     * @return 指定布局id
     */
    public int getLayoutId(){
        // Any layout returned here must contain container_ll, swipe_refresh_layout and
        // recycler_view, because initViews looks up all three ids and uses them without null
        // checks.
        return R.layout.layout_24h_hot_list;
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        // Only the transition to not executing matters here; the start of a task leaves the
        // spinner as it is.
        if (!isExecuting) {
            stopRefresh();
        }
    }

    /**
     * 初始化界面
     */
    protected void initViews() {
        initTitleBar();

        container = (LinearLayout) findViewById(R.id.container_ll);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, and the reload runs as a first-page load
                // without the loading view.
                refreshLayout.setRefreshing(false);
                loadData(false, false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The listener is installed only when hasLoadMore returns true at init time; it loads the
        // next page with isLoadMore set.
        if (hasLoadMore()) {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData(true, false);
                }
            });
        }
        itemDecoration = createItemDecoration();
        if (null != itemDecoration) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        addTitleMiddle(new TitleBarTemplateText(this, getPageTitle(),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        setTitleLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 创建适配器
     */
    protected AbstractRecyclerAdapter<T> createAdapter() {
        // The anonymous adapter only forwards to this activity's protected hooks, so subclasses
        // control the list without subclassing the adapter.
        return new AbstractRecyclerAdapter() {

            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            @Override
            protected boolean hasHeader() {
                return Stock24HotBaseActivity.this.hasHeader4();
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                return Stock24HotBaseActivity.this.createEmptyViewHolder(parent);
            }

            @Override
            protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                RecyclerView.ViewHolder holder = Stock24HotBaseActivity.this.createHeaderViewHolder(parent);
                // A null header from createHeaderViewHolder falls back to the base adapter's own
                // header holder.
                if (holder == null) {
                    return super.getHeaderViewHolder(parent);
                }
                return holder;
            }

            @Override
            public int getItemCount() {
                int count = Stock24HotBaseActivity.this.getTotalCount();
                // A negative value means "use the adapter's default". The default getTotalCount
                // returns -10, so unless a subclass returns zero or more, the adapter counts its
                // own list.
                return count < 0 ? super.getItemCount() : count;
            }

            @Override
            public int getItemViewType(int position) {
                int type = super.getItemViewType(position);
                // Only positions the base adapter reports as type 3 go to getItemType; every other
                // type, such as header or empty, passes through unchanged.
                if (3 == type) {
                    return Stock24HotBaseActivity.this.getItemType(position);
                }
                return type;
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return Stock24HotBaseActivity.this.createItemViewHolder(parent, viewType);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder2, int position) {
                Stock24HotBaseActivity.this.bindItemView(holder2, position);
            }

            @Override
            public Object getItemAtPosition(int realPosition) {
                return super.getItemAtPosition(realPosition);
            }
        };
    }

    /**
     * 获取当前显示的项对应的数据
     */
    public List<T> getDataList() {
        return adapter.getList();
    }

    /**
     * 停止刷新
     */
    protected void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 如果该子类界面包含了头部界面，重写此方法返回true。默认不包含头部界面
     */
    protected boolean hasHeader4() {
        return false;
    }

    /**
     * 创建空界面ViewHolder
     */
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        EmptyNewView emptyView = new EmptyNewView(this);
        // A null emptyViewType falls back to TAG_EXCEPTION for the placeholder.
        if (emptyViewType == null) {
            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
        } else {
            emptyView.setEmptyViewType(emptyViewType);
        }
        return new EmptyViewHolder(emptyView);
    }

    /**
     * 创建头部
     */
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 获取总的项目数量，返回负数时使用适配器默认的数量
     */
    protected int getTotalCount() {
        // Any negative value keeps the adapter's own count; -10 is only a marker for that default.
        return -10;
    }

    /**
     * 获取指定位置项的界面类型
     */
    public int getItemType(int position) {
        // Consulted only for positions whose base type is 3, so subclasses with one item layout
        // can ignore it.
        return -10;
    }

    /**
     * 是否支持加载更多。默认不支持
     */
    protected boolean hasLoadMore() {
        return false;
    }

    /**
     * 加载数据。
     * @param isLoadMore 是否是加载更多
     */
    protected void loadData(final boolean isLoadMore, boolean showLoadingView) {
        // A fresh or refreshed load resets the page number to 1. Overrides call super first so the
        // reset happens before their request reads the page.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
    }

    /**
     * 设置数据展示
     */
    protected void setData(List<T> dataList, boolean append) {
        // append adds the batch to the end. Otherwise the list is replaced, and a null list clears
        // it instead of refreshing.
        if (append) {
            adapter.appendToList(dataList);
        } else {
            if (dataList != null) {
                adapter.refresh(dataList);
            } else {
                adapter.clear();
            }
        }
        if (hasLoadMore()) {
            // A null batch counts as 0 items. The recycler view decides from this batch size
            // whether more pages exist, and the adapter's footer follows that decision.
            int size = dataList != null ? dataList.size() : 0;
            adapter.setHasMore(recyclerView.updateHasMore(size));
        }

        // The decoration is removed before it is added back, so it is never attached twice. An
        // empty list drops it entirely, so the placeholder is drawn without dividers.
        if (null != itemDecoration) {
            if (adapter.getListSize() > 0) {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    /**
     * 创建项界面ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     * @param holder 列表项对应的ViewHolder
     * @param itemPos 列表项位置
     */
    protected abstract void bindItemView(RecyclerView.ViewHolder holder, int itemPos);

    /**
     * 获取标题名称
     */
    protected abstract String getPageTitle();

    /**
     * 获取空界面的提示文字
     */
    protected abstract String getEmptyText();

    /**
     * 空数据提示界面Holder
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up inside the EmptyNewView created by createEmptyViewHolder.
            // Tapping the image reloads the first page with the loading view.
            ImageView emptyImgIV = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView emptyTipTV = (TextView) itemView.findViewById(R.id.empty_tv);

            emptyImgIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false, true);
                }
            });
            emptyTipTV.setText(getEmptyText());
        }
    }
}
