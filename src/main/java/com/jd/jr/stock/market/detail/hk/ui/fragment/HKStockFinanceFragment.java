/*
 * Shows a stock's financial summary as a single adapter item in a recycler list. onCreate reads a
 * StockDetailState from the arguments. The view setup builds a FinanceAdapter from it, and
 * onViewCreated takes stockCode from it. fetchData can be reached from first visibility, from
 * reload, or from the adapter's empty-reload listener. It issues a FinanceBasicRequest whose
 * result replaces the adapter contents, and a failure marks the adapter empty.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.FinanceAdapter;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceBasicBean;
import com.jd.jr.stock.market.detail.hk.request.FinanceBasicRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股详情-财务
 *
 */

public class HKStockFinanceFragment extends BasePagerFragment implements EmptyView2.ReloadListener {
    StockDetailState detailModel;

    private CustomRecyclerView recyclerView;
    private String stockCode;
    private FinanceAdapter listAdapter;
    private FinanceBasicRequest basicLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIfVisible();
    }

    /**
     * Only reads arguments. detailModel is set when detail_model holds a StockDetailState and
     * otherwise stays null, yet initRecyclerView and onViewCreated both need it non-null.
     */
    private void loadIfVisible() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("detail_model")) {
            Serializable param = bundle.getSerializable("detail_model");
            if (param != null) {
                if (param instanceof StockDetailState) {
                    detailModel = (StockDetailState) param;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // stockCode is assigned only here, and loadBasicData sends whatever value it holds when a
        // fetch runs.
        stockCode = detailModel.getCurrentIndex();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(view);
        return view;
    }

    /**
     * Each call makes a fresh FinanceAdapter the adapter of the found view and replaces the
     * listAdapter field that the request callbacks update.
     */
    protected void initRecyclerView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new FinanceAdapter(activity, detailModel.getCurrentIndex(), detailModel.getSelectedIndex());
        listAdapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                HKStockFinanceFragment.this.fetchData();
            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }

    @Override
    protected void fetchData() {
        loadBasicData();
    }

    private void loadBasicData() {
        // A still-running earlier request is cancelled before a new one is stored.
        if (basicLoader != null && basicLoader.getStatus() != AsyncTask.Status.FINISHED) {
            basicLoader.execCancel(true);
        }
        basicLoader = new FinanceBasicRequest(activity, stockCode) {
            @Override
            protected void onExecSuccess(HKStockFinanceBasicBean info) {
                handleBasic(info);
            }

            protected void handleBasic(HKStockFinanceBasicBean info) {
                dataLoaded = true;
                // The adapter receives at most one element, the whole bean. It gets one item when
                // info.data is present and none otherwise, so a missing payload clears the list.
                List items = new ArrayList<>();
                if (info != null && info.data != null) {
                    //绑定基础数据
                    items.add(info);
                }
                listAdapter.refresh(items);
                // The parent is asked to re-layout only while this page is visible and hosted by
                // an AdaptiveHeightSlidingFragment.
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }

            @Override
            protected void onExecFault(String error) {
                super.onExecFault(error);
                // The empty state's reload listener leads back to fetchData.
                listAdapter.notifyEmpty();
            }
        };
        basicLoader.exec(true);
    }

    @Override
    public void reload(View holder) {
        // Reuses the first-visible path, which just calls fetchData.
        onFirstVisible();
    }
}
