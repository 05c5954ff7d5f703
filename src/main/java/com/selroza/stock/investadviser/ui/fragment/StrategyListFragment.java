/*
 * Shows the strategy list for one category type as a page of the strategy pager, with endless
 * loading as the user scrolls. The first load happens when the view is created if
 * setInitData(true) was called; otherwise the owner calls loadData. Each response either replaces
 * the adapter's items (first load) or appends them (load-more), and it updates the recycler's
 * has-more paging state. An empty list still counts as loaded.
 */
package com.selroza.stock.investadviser.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.request.StrategyCategoryListRequest;
import com.selroza.stock.investadviser.bean.HtStrategyNewBean;
import com.selroza.stock.investadviser.ui.adapter.StrategyListAdapter2;

/**
 * <b>类描述：</b>
 * 策略集合分类列表页面<br/>
 */
public class StrategyListFragment extends BaseFragment {

    private CustomRecyclerView recyclerView;
    private StrategyListAdapter2 adapter;
    private String type;
    private StrategyCategoryListRequest requestTask;
    /**
     * Set after any response with non-null data, even an empty list, and never reset here. After
     * that, loadData does nothing, and only load-more fetches data.
     */
    private boolean hasLoaded;
    private boolean isInitData = false;

    /**
     * Must be called before the view is created to trigger the automatic first load.
     */
    public void setInitData(boolean initData) {
        isInitData = initData;
    }

    public static StrategyListFragment newInstance(String param1) {
        StrategyListFragment fragment = new StrategyListFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read only when there are no arguments. A fragment made by newInstance
        // always has arguments, so its type comes from them.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            isInitData = savedInstanceState.getBoolean("isInitData");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!StringUtils.isEmpty(type)) {
            outState.putString("type", type);
        }
        outState.putBoolean("isInitData", isInitData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.strategy_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
        // Loads as soon as the views exist when the owner asked for it.
        if (isInitData) {
            loadData();
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StrategyListAdapter2(activity);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end asks for the page the recycler currently tracks and appends it.
                requestData(false, true);
            }
        });
    }

    public void loadData() {
        if (!hasLoaded) {
            requestData(true, false);
        }
    }

    private void requestData(boolean isPullToRefresh, final boolean isLoadMore) {

        // Any unfinished request is cancelled before checking for the view.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.execCancel(true);
        }

        // Before the view exists nothing is sent, because the page size and number come from the
        // recycler.
        if (recyclerView != null) {

            requestTask = new StrategyCategoryListRequest(activity, isPullToRefresh, type, recyclerView.getPageSize(), recyclerView.getPageNum()) {

                @Override
                protected void onExecSuccess(HtStrategyNewBean result) {
                    handleResult(result);
                }

                protected void handleResult(HtStrategyNewBean result) {
                    // A non-null but empty list still replaces the adapter's items on a first load
                    // and marks the fragment as loaded.
                    if (result != null && result.data != null) {
                        if (!isLoadMore) {
                            adapter.refresh(result.data);
                        } else {
                            adapter.appendToList(result.data);
                        }

                        // The size of the returned page tells the recycler whether more pages may
                        // follow.
                        adapter.setHasMore(recyclerView.updateHasMore(result.data.size()));
                        hasLoaded = true;
                    } else {
                        // Missing data stops paging: a count of 0 is reported, and hasLoaded stays
                        // false.
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                    }
                }
            };

            requestTask.exec();
        }
    }
}
