/*
 * Basic-information tab for a US ETF in the detail pager. It loads USStockDetailBaseInfoTask
 * results into a UsEtfBaseInfoAdapter. onCreate reads the StockDetailState from "detail_model",
 * and createContentView builds the list only when that model exists. First visibility and the
 * empty-state reload both reach loadData through fetchData. loadData does nothing until both the
 * model and the adapter are in place, and it cancels any unfinished earlier request before
 * starting a new one.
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
import com.jd.jr.stock.market.detail.custom.relate.UsEtfBaseInfoAdapter;
import com.jd.jr.stock.market.detail.us.task.USStockDetailBaseInfoTask;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :基本信息Fragment
 */

public class USStockETFBaseInfoFragment extends BasePagerFragment {

    //详情框架中的唯一model
    StockDetailState detailModel;
    private CustomRecyclerView recyclerView;
    private UsEtfBaseInfoAdapter adapter;
    private USStockDetailBaseInfoTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIfVisible();
    }

    /**
     * detailModel is set only for a non-null StockDetailState under "detail_model"; every other
     * case leaves it null.
     */
    private void loadIfVisible() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("detail_model")) {
            Serializable object = bundle.getSerializable("detail_model");
            if (object != null && object instanceof StockDetailState) {
                detailModel = (StockDetailState) object;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(view);
        return view;
    }

    protected void initRecyclerView(View dataView) {
        // A null model skips the layout manager and adapter; the guard in loadData relies on
        // adapter staying null in that case.
        if (detailModel == null) {
            return;
        }
        recyclerView = (CustomRecyclerView) dataView.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UsEtfBaseInfoAdapter(activity);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                fetchData();
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void fetchData() {
        loadData();
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }

    private void loadData() {
        // Returns early when onCreate found no model or initRecyclerView skipped setup. In that
        // case a tab without a model never sends a request, and first visibility and reload do
        // nothing.
        if (detailModel == null || adapter == null) {
            return;
        }
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new USStockDetailBaseInfoTask(activity, false, detailModel.getCurrentIndex()) {
            @Override
            protected void onExecSuccess(Object result) {
                renderResult((USStockDetailBaseInfoBean) result);
            }

            // A bean with data becomes a one-item list; a null bean or null data gives an empty
            // list. dataLoaded is set in either case.
            protected void renderResult(USStockDetailBaseInfoBean bean) {
                dataLoaded = true;
                List<USStockDetailBaseInfoBean> list = new ArrayList<>();
                if (bean != null && bean.data != null) {
                    list.add(bean);
                }
                adapter.refresh(list);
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
