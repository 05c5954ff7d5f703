/*
 * Shows a US index's introduction as a list with at most one row. onCreate reads a
 * StockDetailState from the "detail_model" argument. createContentView then inflates the layout
 * and builds the list and adapter, and onFirstVisible or the empty-view reload calls requestData.
 * Each request cancels one that is still unfinished. Its result is wrapped into a list that holds
 * the bean once, or holds nothing when the bean or its data is null, and that list refreshes the
 * adapter. Without a model, neither the list nor any request is set up.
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
import com.jd.jr.stock.market.detail.custom.relate.StockDetailListAdapter;
import com.jd.jr.stock.market.detail.us.task.USStockIndexIntroTask;
import com.selroza.stock.usstocks.bean.USStockIndexIntroBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class USStockIndexIntroFragment extends BasePagerFragment{
    private CustomRecyclerView recyclerView;
    private StockDetailListAdapter adapter;
    StockDetailState detailModel;

    private USStockIndexIntroTask stockListTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate so that detailModel is already set when
        // createContentView calls initView.
        readArguments();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initView(rootView);
        return rootView;
    }
    protected void initView(View rootView) {
        // With no model the recycler view and adapter stay null; requestData returns early under
        // the same condition, so the adapter is never reached.
        if (detailModel == null) {
            return;
        }

        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        adapter = new StockDetailListAdapter(activity);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                requestData();
            }
        });
        recyclerView.setAdapter(adapter);
    }
    private void readArguments() {
        Bundle bundle = getArguments();
        // A missing bundle or missing key leaves detailModel null, which disables both initView
        // and requestData.
        if (bundle == null || !bundle.containsKey("detail_model")) {
            return;
        }
        Serializable model = bundle.getSerializable("detail_model");
        // The instanceof test is false for null too, so a value of another type is ignored instead
        // of causing a ClassCastException.
        if (model == null || !(model instanceof StockDetailState)) {
            return;
        }
        this.detailModel = (StockDetailState) model;
    }

    @Override
    protected void fetchData() {
        requestData();
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }
    private void requestData() {
        // This guard also protects the callbacks below, which use the adapter that initView only
        // creates when a model exists.
        if (detailModel == null) {
            return;
        }
        // A request that has not reached FINISHED is cancelled before it is replaced, so reloads
        // never stack.
        if (stockListTask != null && stockListTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockListTask.execCancel(true);
        }

        stockListTask = new USStockIndexIntroTask(activity, false, detailModel.getCurrentIndex()) {
            @Override
            protected void onExecSuccess(Object output) {
                // The task reports its result as Object, so the result is cast here to the intro
                // bean the adapter displays.
                refreshList((USStockIndexIntroBean) output);
            }

            protected void refreshList(USStockIndexIntroBean data) {
                dataLoaded = true;
                // The adapter takes a list, so the single intro bean is wrapped; with null data
                // the empty list clears the row.
                List<USStockIndexIntroBean> list = new ArrayList<USStockIndexIntroBean>();
                if (data != null && data.data != null) {
                    list.add(data);
                }
                adapter.refresh(list);
            }

            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
                // Failure shows the adapter's empty view, whose reload listener calls requestData
                // again.
                adapter.notifyEmpty();
            }
        };
        stockListTask.exec(true);
    }




}
