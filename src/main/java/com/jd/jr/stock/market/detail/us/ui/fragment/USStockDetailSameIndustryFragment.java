/*
 * Tab listing stocks in the same industry for a US stock. The layout is inflated in
 * createContentView; onViewCreated then reads the arguments and builds the list. From the
 * StockDetailState it derives an industry code using StockDetailTrack.getMarketCode, and it reads
 * a title from "title_name". Both values go into the USStockSameIndustryAdapter constructor.
 * Loading runs through loadData on first visibility, fetchData or an empty-state reload. Each new
 * request cancels any earlier one that is still running.
 */
package com.jd.jr.stock.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.us.adapter.USStockSameIndustryAdapter;
import com.jd.jr.stock.market.detail.us.task.USStockSameIndustryTask;
import com.selroza.stock.usstocks.bean.USStockSameIndustryBean;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;

/**
 * Description :同行股Fragment
 */

public class USStockDetailSameIndustryFragment extends BasePagerFragment {

    //详情框架中的唯一model
    StockDetailState detailModel;

    private CustomRecyclerView recyclerView;
    private USStockSameIndustryAdapter adapter;
    private USStockSameIndustryTask task;
    //行业代码
    private String industryCode;
    private String titleName;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_us_same_industry, container, false);
    }

    @Override
    protected void fetchData() {
        loadData();
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfVisible();
        initRecyclerView(view);
    }

    private void loadIfVisible() {
        if (getArguments() != null) {
            // A missing "detail_model" entry leaves detailModel null and industryCode unset.
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                industryCode = StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup());
            }
            // Read even when detailModel is null; a missing key yields null.
            titleName = getArguments().getString("title_name");
        }
    }

    private void initRecyclerView(View dataView) {
        // Unlike the basic-info tabs, this setup does not depend on detailModel, so the adapter
        // exists even without a model.
        recyclerView = (CustomRecyclerView) dataView.findViewById(R.id.rv_stock_detail_us_same_industry_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new USStockSameIndustryAdapter(activity, industryCode, titleName);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses detailModel.getCurrentIndex(), so the model must have been read in onViewCreated before
     * the first load.
     */
    private void loadData() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new USStockSameIndustryTask(activity, false, detailModel.getCurrentIndex()) {
            @Override
            protected void onExecSuccess(Object result) {
                renderResult((USStockSameIndustryBean) result);
            }

            protected void renderResult(USStockSameIndustryBean bean) {
                dataLoaded = true;
                // When the bean or its data list is missing, the adapter gets a fresh empty list
                // instead, so refresh always receives a non-null list.
                if (bean != null && bean.data != null) {
                    adapter.refresh(bean.data);
                } else {
                    adapter.refresh(new ArrayList<>());
                }
            }

            @Override
            protected void onExecFault(String errStr) {
                super.onExecFault(errStr);
                adapter.notifyEmpty();
            }
        };
        task.exec(true);
    }


}
