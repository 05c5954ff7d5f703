/*
 * Shows a paged list of the user's subscribed strategies for the status string given in the
 * arguments. Data loads when the view is created only if isInitData is set; otherwise the owner
 * calls loadData. Pull-to-refresh resets the page number to 1 and replaces the list, and reaching
 * the end requests the next page and appends it. An EmptyView2 around the refresh layout covers
 * empty and error states, and its reload goes through loadData. Every response updates the
 * recycler's has-more paging state.
 */
package com.selroza.stock.investadviser.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.request.StrategySubListRequest;
import com.selroza.stock.investadviser.bean.HtStrategyNewBean;
import com.selroza.stock.investadviser.ui.adapter.StrategyListAdapter;

/**
 * 我的订阅列表
 */
public class MySubscriptionListFragment extends BaseFragment implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {

    private StrategyListAdapter adapter;
    /**
     * True only after a non-empty page arrives. Each request resets it first, so loadData reloads
     * whenever the latest request returned nothing or failed.
     */
    private boolean hasLoaded;
    private String strategyStatus;
    private StrategySubListRequest requestTask;
    private EmptyView2 stateView;
    private CustomRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Public so the owner can ask for loading on view creation; saved and restored with the
     * instance state.
     */
    public boolean isInitData = false;

    public static MySubscriptionListFragment newInstance(String param1) {
        MySubscriptionListFragment fragment = new MySubscriptionListFragment();
        Bundle args = new Bundle();
        args.putString("StrategyStatus", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strategyStatus = getArguments().getString("StrategyStatus");
        }
        // When restoring, the saved status takes over from the arguments.
        if (savedInstanceState != null) {
            strategyStatus = savedInstanceState.getString("StrategyStatus");
            isInitData = savedInstanceState.getBoolean("isInitData");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!StringUtils.isEmpty(strategyStatus)) {
            outState.putString("StrategyStatus", strategyStatus);
        }
        outState.putBoolean("isInitData", isInitData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subs_strategy_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
        // Without this flag the list stays empty until loadData is called from outside.
        if (isInitData) {
            loadData();
        }
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_id);
        if (getActivity() != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.holo_blue_light));
        }

        recyclerView = view.findViewById(R.id.crv_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StrategyListAdapter(activity);
        recyclerView.setAdapter(adapter);

        // The state view wraps the refresh layout and calls reload on this fragment.
        stateView = new EmptyView2(activity, refreshLayout);
        stateView.setReloadListener(this);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false, true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts from the first page. It passes false as the first
                // argument, while the initial load passes true.
                recyclerView.setPageNum(1);
                requestData(false, false);
            }
        });
    }

    @Override
    public void onExecStateChanged(boolean isLoading) {
        // Stops the refresh spinner once a request finishes, whichever way it started.
        if (!isLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadData() {
        if (!hasLoaded) {
            requestData(true, false);
        }
    }

    /**
     * The page size and number are read from the recycler at the moment the request is built, so
     * setPageNum(1) must come before this call for a refresh.
     */
    private void requestData(boolean isPullToRefresh, final boolean isLoadMore) {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.execCancel(true);
        }
        hasLoaded = false;

        // Note: hasLoaded is cleared before the response arrives, so loadData during a request
        // starts another one.
        requestTask = new StrategySubListRequest(activity, isPullToRefresh, strategyStatus, recyclerView.getPageSize(), recyclerView.getPageNum()) {

            @Override
            protected void onExecSuccess(HtStrategyNewBean result) {
                handleResult(result);
            }

            protected void handleResult(HtStrategyNewBean result) {
                if (result != null && result.data != null && !result.data.isEmpty()) {
                    emptyView.hideAll();
                    // A refresh or first load replaces the list; a load-more appends to it.
                    if (!isLoadMore) {
                        adapter.refresh(result.data);
                    } else {
                        adapter.appendToList(result.data);
                    }
                    // The returned page size tells the recycler whether another page may exist,
                    // and the adapter mirrors that flag.
                    adapter.setHasMore(recyclerView.updateHasMore(result.data.size()));
                    hasLoaded = true;
                } else {
                    // An empty page during load-more keeps the items already shown; only the first
                    // page shows the "暂无订阅" message.
                    if (!isLoadMore) {
                        emptyView.showNullData("暂无订阅");
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }
            }
        };

        requestTask.setEmptyView(stateView, isLoadMore);
        requestTask.setOnTaskExecStateListener(this);
        requestTask.exec();
    }

    @Override
    public void reload(View view) {
        loadData();
    }
}
