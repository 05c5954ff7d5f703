/*
 * Base activity for a paged, pull-to-refresh list. onCreate sets the layout, then initViews builds
 * the title bar, the swipe layout, a vertical RecyclerView, an optional item decoration and the
 * adapter, and only then does loadData(false, true) ask for the first page. Subclasses override
 * loadData to fetch data and hand the result to setListData, which refreshes or appends adapter
 * rows and updates the more-to-load state. The adapter from createAdapter forwards counts, view
 * types and holders back to overridable hooks here, and its empty row reads emptyType, which
 * setEmptyType changes.
 */
package com.jd.jr.stock.frame.base.page;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.EmptyNewView.Type;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍:通用分页组件
 */
public abstract class AbstractList2Activity<T> extends BaseActivity implements HttpTask2.ExecStateListener {
    /**
     * Null until initViews runs; getPageNum and setListData check it and fall back or do nothing.
     */
    protected CustomRecyclerView recyclerView;
    /**
     * Built in initViews by createAdapter; setEmptyType needs it to exist.
     */
    protected AbstractRecyclerAdapter<T> adapter;
    /**
     * Set from createItemDecoration; null means no decoration is added or reset.
     */
    protected ItemDecoration itemDecoration;
    private MySwipeRefreshLayout refreshLayout;
    private LinearLayout container;
    /**
     * Called when the empty view's expert button is clicked; while null, clicks do nothing.
     */
    private OnExpertClickListener mPermissionCallback;
    /**
     * 空页面类型
     */
    private Type emptyType = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        loadData(false, true);
        // Assigned after the first load has been requested, from the same text the title bar
        // shows.
        skipArgs = getTitleText();
    }

    /**
     * An overriding layout must still hold views with ids container_ll, swipe_refresh_layout and
     * recycler_view of the cast types, since initViews looks them up.
     */
    public int getLayoutId() {
        return R.layout.layout_custom_list;
    }

    @Override
    public void onExecStateChanged(boolean execState) {
        // Only the false state acts, hiding the refresh spinner; true leaves it as it is.
        if (!execState) {
            stopRefresh();
        }
    }

    protected void initViews() {
        initTitleBar();
        container = (LinearLayout) findViewById(R.id.container_ll);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once and page one is reloaded without clearing the
                // current rows.
                refreshLayout.setRefreshing(false);
                loadData(false, false);
            }
        });

        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The decoration is added before the adapter is set; setListData later removes it while
        // the list is empty and adds it back for rows.
        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter = createAdapter();
        // With hasLoadMore false no load-more listener is set, so the adapter never triggers
        // loadData(true, false).
        if (hasLoadMore()) {
            adapter.setOnLoadMoreListener(new AbstractRecyclerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData(true, false);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置标题
     */
    protected void initTitleBar() {
        // getTitleText is called during onCreate, so it must not depend on state set after
        // onCreate.
        addTitleMiddle(new TitleBarTemplateText(this, getTitleText(), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        setTitleLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));
    }

    protected ItemDecoration createItemDecoration() {
        return null;
    }

    protected AbstractRecyclerAdapter<T> createAdapter() {
        // Each override calls back into an overridable method of this activity, so subclasses
        // shape counts, types and holders through those methods.
        return new AbstractRecyclerAdapter<T>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            @Override
            protected boolean hasHeader() {
                return hasHeader3();
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                return createEmptyViewHolder(parent);
            }

            @Override
            protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                // A null from createHeaderViewHolder falls back to the base adapter's header.
                RecyclerView.ViewHolder holder = createHeaderViewHolder(parent);
                return holder == null ? super.getHeaderViewHolder(parent) : holder;
            }

            @Override
            public int getItemCount() {
                // A negative custom count, as the default -10, keeps the base count; zero or more
                // replaces it, e.g. 5 makes the adapter report exactly five rows whatever the list
                // holds.
                int count = getCustomItemCount();
                return count < 0 ? super.getItemCount() : count;
            }

            @Override
            public int getItemViewType(int position) {
                // Only a base type of 3 is replaced by getCustomItemViewType; every other type
                // passes through unchanged.
                int type = super.getItemViewType(position);
                return 3 == type ? getCustomItemViewType(position) : type;
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                AbstractList2Activity.this.bindItemView(holder, position);
            }

            @Override
            protected boolean hasFooterLoading() {
                return hasFooterLoading3();
            }

            @Override
            protected boolean hasCustomFooter() {
                return hasCustomFooter3();
            }

            @Override
            protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
                return createCustomFooterViewHolder(parent);
            }

            @Override
            protected RecyclerView.ViewHolder getFooterLoadingViewHolder(ViewGroup parent) {
                return super.getFooterLoadingViewHolder(parent);
            }

            @Override
            public T getItemAtPosition(int position) {
                return super.getItemAtPosition(position);
            }
        };
    }

    /**
     * Returns the adapter's list, or a new empty list before the adapter exists or when its list
     * is null, so it never returns null; rows added to that empty list reach no adapter.
     */
    public List<T> getList() {
        if (adapter != null && adapter.getList() != null) {
            return adapter.getList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取空页面专家按钮名字
     */
    protected String getExpertText() {
        // Read only when the empty view is built for TAG_NO_DATA with hasExpertButton true.
        return "";
    }

    /**
     * 是否有专家专家
     */
    protected boolean hasExpertButton() {
        return false;
    }

    /**
     * 判断是否是专家 跳转或者弹出对话框
     */
    public interface OnExpertClickListener {
        void onExpertClick();
    }

    public void setPermissionCallback(OnExpertClickListener listener) {
        mPermissionCallback = listener;
    }

    /**
     * Needs initViews to have run, since refreshLayout is set there.
     */
    protected void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    protected int getPageNum() {
        // Page one is assumed before the recycler view exists.
        return recyclerView != null ? recyclerView.getPageNum() : 1;
    }

    protected boolean hasFooterLoading3() {
        return false;
    }

    protected boolean hasHeader3() {
        return false;
    }

    protected boolean hasCustomFooter3() {
        return false;
    }

    public ViewHolder createEmptyViewHolder(ViewGroup parent) {
        EmptyNewView emptyView = new EmptyNewView(this);
        // Called when the adapter needs an empty row; emptyType is read at that moment, and null,
        // meaning setEmptyType was never called, shows the exception type.
        if (emptyType == null) {
            emptyView.setEmptyViewType(Type.TAG_EXCEPTION);
        } else {
            emptyView.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(emptyView);
    }

    /**
     * Wires the empty view's widgets once per holder: the image retries the first load, the text
     * is replaced only for TAG_NO_DATA, and the expert button is made visible only for TAG_NO_DATA
     * when hasExpertButton is true.
     */
    private class EmptyViewHolder extends ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyIv = (ImageView) itemView.findViewById(com.jd.jr.stock.frame.R.id.empty_iv);
            TextView emptyTv = (TextView) itemView.findViewById(com.jd.jr.stock.frame.R.id.empty_tv);
            TextView checkExpertBtn = (TextView) itemView.findViewById(com.jd.jr.stock.frame.R.id.go_expert_tv);
            emptyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries with clearAndShowLoading true, the same arguments as the first load
                    // in onCreate.
                    loadData(false, true);
                }
            });
            if (emptyType == Type.TAG_NO_DATA) {
                emptyTv.setText(getEmptyText());
            }
            if (hasExpertButton() && Type.TAG_NO_DATA == emptyType) {   // 专家问股定义
                checkExpertBtn.setVisibility(View.VISIBLE);
                checkExpertBtn.setText(getExpertText());
            }
            if (checkExpertBtn != null) {
                // The click listener is set whether or not the button was made visible above.
                checkExpertBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPermissionCallback != null) {
                            mPermissionCallback.onExpertClick();
                        }
                    }
                });
            }
        }
    }

    protected ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    protected ViewHolder createCustomFooterViewHolder(ViewGroup parent) {
        return null;
    }

    protected int getCustomItemCount() {
        // Negative means no custom count, so getItemCount in createAdapter keeps the base count.
        return -10;
    }

    public int getCustomItemViewType(int position) {
        // Asked only for rows whose base type is 3.
        return -10;
    }

    protected abstract ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemView(ViewHolder holder, int position);

    protected abstract String getTitleText();

    protected abstract String getEmptyText();

    /**
     * Controls both the load-more listener in initViews and the more-to-load update in
     * setListData.
     */
    protected boolean hasLoadMore() {
        return false;
    }

    /**
     * A fresh load (more false) resets the page number to 1 and a load-more keeps it; an override
     * that skips super leaves the page number where it was.
     */
    protected void loadData(boolean more, boolean clearAndShowLoading) {
        if (!more && recyclerView != null) {
            recyclerView.setPageNum(1);
        }
    }

    protected void setListData(List<T> list, boolean isLoadMore) {
        // Treats a non-empty result as a sign of more pages: 20 rows gives true, an empty or null
        // list gives false, so the end is found by one request that returns nothing.
        setListData(list, isLoadMore, list != null && list.size() > 0);
    }

    /**
     * 根据hasMoreData 参数 设置加载更多
     */
    protected void setListData(List<T> list, boolean isLoadMore, boolean hasMoreData) {
        // Does nothing before initViews has created the recycler view.
        if (recyclerView != null) {
            if (isLoadMore) {
                adapter.appendToList(list);
            } else {
                // A null fresh result empties the list instead of refreshing it.
                if (list != null) {
                    adapter.refresh(list);
                } else {
                    adapter.clear();
                }
            }
            if (hasLoadMore()) {
                // The recycler view turns hasMoreData into the adapter's more flag; done only when
                // hasLoadMore is true.
                adapter.setHasMore(recyclerView.onLoadComplete(hasMoreData));
            }
            if (itemDecoration != null) {
                if (adapter.getListSize() > 0) {
                    recyclerView.removeItemDecoration(itemDecoration);//去掉并添加，目的是：重置itemDecoration
                    recyclerView.addItemDecoration(itemDecoration);
                } else {
                    // Removed while no rows remain, and added back by the next non-empty result.
                    recyclerView.removeItemDecoration(itemDecoration);
                }
            }
        }
    }

    public void setEmptyType(Type type) {
        // Stored before the notify so an empty view built afterwards reads the new type; needs the
        // adapter from initViews.
        emptyType = type;
        adapter.notifyEmpty(type);
    }
}
