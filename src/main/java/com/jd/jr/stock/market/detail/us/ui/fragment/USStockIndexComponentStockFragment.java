/*
 * Shows the component stocks of a US index in a list that loads the first time the page becomes
 * visible. onViewCreated reads the "detail_model" and "title_name" arguments and then builds the
 * list and its adapter. Both onFirstVisible and the adapter's empty-view reload call requestData,
 * which cancels any unfinished request before it starts a new one. A successful response replaces
 * the adapter's rows, and a null response or null data becomes an empty list. A failure switches
 * the adapter to its empty state, and tapping a row passes that row's uniqueCode to
 * TradeDispatcher.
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
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.task.MarketStockListRequest;
import com.jd.jr.stock.market.detail.us.adapter.USStockComponentListAdapter;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;

public class USStockIndexComponentStockFragment extends BasePagerFragment {
    private CustomRecyclerView recyclerView;
    private USStockComponentListAdapter adapter;
    /**
     * Set from the "detail_model" argument; requestData reads its current index for every request,
     * so it must be set before the first load.
     */
    StockDetailState detailModel;
    private String indexCode;
    private String titleName;
    /**
     * Keeps the latest request so a later requestData call can cancel it while it is still pending
     * or running.
     */
    private MarketStockListRequest stockListTask = null;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_usstock_index_component, container, false);

        return view;
    }

    @Override
    protected void fetchData() {
        requestData();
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
        // The arguments must be read before initView, because the adapter is built with indexCode
        // and titleName and keeps those values.
        readArguments();
        initView(view);
    }

    private void readArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                // indexCode joins the model's market and code through
                // StockDetailTrack.getMarketCode; it stays null when no model was passed.
                indexCode = StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.getCode());
            }
            titleName = getArguments().getString("title_name");
        }
    }

    private void initView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.usstock_index_component_list);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new USStockComponentListAdapter(activity, indexCode, titleName);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                requestData();
            }
        });
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the adapter's current list, which is the list last passed to
                // refresh in requestData.
                MarketStockListByMBean.DataBean current = adapter.getList().get(position);
                TradeDispatcher.getInstance().dispatchTrade(activity, 0, "0", current.uniqueCode);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // An earlier request that has not reached FINISHED is cancelled, so repeated reloads do
        // not leave two loads running side by side.
        if (stockListTask != null && stockListTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockListTask.execCancel(true);
        }

        // Each call creates a new task object because an AsyncTask-based request can only be
        // executed once.
        stockListTask = new MarketStockListRequest(activity, false, detailModel.getCurrentIndex(), 4) {
            @Override
            protected void onExecSuccess(MarketStockListByMBean output) {
                refreshList(output);
            }

            protected void refreshList(MarketStockListByMBean data) {
                // The data counts as loaded even when the response is empty; only the failure path
                // leaves this flag alone.
                dataLoaded = true;
                if (data == null || data.data == null) {
                    // Passing an empty list instead of skipping refresh clears rows left over from
                    // an earlier successful load.
                    adapter.refresh(new ArrayList<MarketStockListByMBean.DataBean>());
                } else {
                    adapter.refresh(data.data);
                }
            }

            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
                // The empty state gives the user the reload path, and that path calls requestData
                // again through the listener set in initView.
                adapter.notifyEmpty();
            }

        };
        stockListTask.exec(true);
    }

}
