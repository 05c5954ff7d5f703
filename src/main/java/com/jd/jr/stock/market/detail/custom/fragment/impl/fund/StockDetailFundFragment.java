/*
 * Shows one stock's fund-flow figures as a recycler list on a pager page. onCreate reads the
 * title, the detail code and a B-share flag from the arguments, and createContentView builds the
 * list and its adapter. First visibility, fetchData and the empty-state reload button all call
 * loadIfVisible, which cancels an unfinished request and starts a new StockFundRequest for
 * detailCode. A success puts at most one row in the adapter and asks an
 * AdaptiveHeightSlidingFragment parent to re-layout; a failure switches the adapter to its empty
 * state.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.fund;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.relate.StockFundAdapter;
import com.jd.jr.stock.market.detail.custom.bean.StockFundBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.task.StockFundRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情--资金分析Fragment
 */
public class StockDetailFundFragment extends BasePagerFragment {

    private CustomRecyclerView recyclerView;
    private StockFundAdapter adapter;
    private StockFundRequest fundTask;

    /**
     * 详情标题
     */
    private String title;

    /**
     * 详情对应的code
     */
    private String detailCode;

    /**
     * 是否是B股
     */
    private boolean stockB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title_name");
            StockDetailState detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                // If the serialized model is missing, detailCode stays null and later requests are
                // still built with that null code.
                detailCode = detailModel.getCurrentIndex();
            }
            // Bundle.getBoolean returns false for an absent key, so filtering is off unless the
            // caller sets the flag.
            stockB = getArguments().getBoolean("isStockB");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StockFundAdapter(activity);
        // A retry from the empty view goes through the same path as the first load, so it also
        // skips B shares and cancels an unfinished task first.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadIfVisible();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void fetchData() {
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Returning here means no request is made and dataLoaded is never set, so the adapter
        // keeps its initial contents.
        if (stockB) {  //过滤掉B股资金数据
            return;
        }
        // Only a task that has not reached FINISHED is cancelled; the field is replaced by the new
        // task either way.
        if (fundTask != null && fundTask.getStatus() != AsyncTask.Status.FINISHED) {
            fundTask.execCancel(true);
        }
        fundTask = new StockFundRequest(activity, false, detailCode) {

            @Override
            protected void onExecSuccess(StockFundBean obj) {
                handleFund(obj);
            }

            protected void handleFund(StockFundBean bean) {
                // Responses that arrive after the activity is no longer valid are dropped without
                // touching the adapter.
                if (AppContextUtils.isContextValid(activity, true)) {
                    dataLoaded = true;
                    List replaceList = new ArrayList<>();
                    // The data row is added only when inDadanRate is non-empty, so a null bean,
                    // null data or an empty rate all refresh the adapter with an empty list.
                    if (bean != null && bean.data != null && !StringUtils.isEmpty(bean.data.inDadanRate)) {
                        replaceList.add(bean.data);
                    }
                    adapter.refresh(replaceList);

                    // The parent re-measures only while this page is visible to the user and
                    // hosted by an AdaptiveHeightSlidingFragment, so the pager height follows the
                    // new content.
                    if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                        AdaptiveHeightSlidingFragment adaptiveHeightSlidingFragment = (AdaptiveHeightSlidingFragment) getParentFragment();
                        adaptiveHeightSlidingFragment.relayoutPager();
                    }

                }
            }

            @Override
            protected void onExecFault(String rlt) {
                super.onExecFault(rlt);
                // Failure runs the base handling first, then shows the adapter's empty state so
                // the reload listener can retry.
                adapter.notifyEmpty();
            }
        };
        fundTask.exec(true);
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }
}
