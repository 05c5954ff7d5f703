/*
 * Tab listing ETFs in the same category as the current US ETF. The layout is inflated in
 * createContentView. onViewCreated then reads the StockDetailState, derives a code with
 * StockDetailTrack.getMarketCode, reads a title from "title_name", and builds a
 * USStockETFSameCategoryAdapter from the code and title. Tapping a row hands that row's unique
 * code to TradeDispatcher. Loading goes through loadData on first visibility, fetchData or an
 * empty-state reload, and an unfinished earlier request is cancelled each time.
 */
package com.jd.jr.stock.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.us.adapter.USStockETFSameCategoryAdapter;
import com.jd.jr.stock.market.detail.us.task.USStockETFSameCategoryTask;
import com.selroza.stock.usstocks.bean.USStockETFSameCategoryBean;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;

/**
 * Description :同类ETF
 */

public class USStockETFSameCategoryFragment extends BasePagerFragment {

    //详情框架中的唯一model
    StockDetailState detailModel;

    private CustomRecyclerView recyclerView;
    private USStockETFSameCategoryAdapter adapter;
    private USStockETFSameCategoryTask task;
    //行业代码
    private String code;
    private String titleName;

    /**
     * Does nothing beyond the base call; the arguments are read later, in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_extra, null);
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
        // Arguments must be read first, because the adapter constructor takes code and titleName
        // and keeps whatever values they hold at that point.
        loadIfVisible();
        initRecyclerView(view);
    }

    private void loadIfVisible() {
        if (getArguments() != null) {
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                code = StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup());
            }
            titleName = getArguments().getString("title_name");
        }
    }

    private void initRecyclerView(View dataView) {
        recyclerView = (CustomRecyclerView) dataView.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new USStockETFSameCategoryAdapter(activity, code, titleName);
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                USStockETFSameCategoryBean.DataBean bean = adapter.getList().get(position);
                TradeDispatcher.getInstance().dispatchTrade(activity, 0, "2", bean.getUniqueCode());
            }
        });
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Needs detailModel from onViewCreated for getCurrentIndex. A task that has not reached
     * FINISHED is cancelled so that its result cannot land after the new one.
     */
    private void loadData() {
        if (task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new USStockETFSameCategoryTask(activity, false, detailModel.getCurrentIndex()) {
            @Override
            protected void onExecSuccess(Object result) {
                renderResult((USStockETFSameCategoryBean) result);
            }

            protected void renderResult(USStockETFSameCategoryBean bean) {
                dataLoaded = true;
                // A missing bean or data list becomes a new, typed empty list, so the adapter's
                // refresh never receives null.
                if (bean != null && bean.data != null) {
                    adapter.refresh(bean.data);
                } else {
                    adapter.refresh(new ArrayList<USStockETFSameCategoryBean.DataBean>());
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
