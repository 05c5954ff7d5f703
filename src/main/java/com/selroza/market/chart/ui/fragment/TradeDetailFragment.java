/*
 * Shows a stock's tick-by-tick trades in a list. loadTrades runs a TradeDetailTask for the current
 * stockCode. Its callbacks merge the returned rows into the trades list the adapter shares, then
 * update the empty hint. Loading starts from initView and onViewRecreated, and from setStockCode
 * once the fragment is added and lazily loaded. Tapping a row asks a parent ChartMinFragment to
 * switch its tab.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selroza.core.fragment.BaseStockFragment;
import com.selroza.frame.widget.MeasureListView;
import com.selroza.frame.widget.refresh.JoySwipeRefreshLayout;
import com.selroza.market.R;
import com.selroza.market.chart.bean.TradeDetailKBean;
import com.selroza.market.chart.task.TradeDetailTask;
import com.selroza.market.chart.ui.adapter.TradeDetailAdapter;

import java.util.ArrayList;

/**
 * 逐笔成交的Fragment
 */
public class TradeDetailFragment extends BaseStockFragment {
    private JoySwipeRefreshLayout refreshLayout;
    private MeasureListView listView;
    private TextView emptyText;

    /**
     * While this key is empty, a successful load replaces the list instead of appending to it.
     */
    private String pageKey = "";
    /**
     * Rows requested per load; hasMore counts a full page as a sign of more data.
     */
    private static final int PAGE_SIZE = 16;

    private String stockCode;
    /**
     * This same list instance is handed to the adapter, so clearing or filling it here changes
     * what the adapter holds.
     */
    private ArrayList<TradeDetailKBean.DataBean> trades = new ArrayList<TradeDetailKBean.DataBean>();
    private TradeDetailAdapter adapter;
    private String digits;
    private boolean landscape;

    private TradeDetailTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void readArguments(Bundle arguments) {
        // With null arguments the fields keep their earlier values, including a code already set
        // through setStockCode.
        if (arguments != null) {
            digits = arguments.getString("digitStr");
            landscape = arguments.getBoolean("isLandscape");
            stockCode = arguments.getString("stockCode");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart_min_detail, parent, false);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        refreshLayout = (JoySwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setJoyRefreshViewEnabled(false);
        refreshLayout.setDisplayJoyImage(false);
        listView = (MeasureListView) rootView.findViewById(R.id.recyclerView);
        // The adapter receives digits and landscape only here, so readArguments must run before
        // the view is created.
        adapter = new TradeDetailAdapter(activity, trades, digits, landscape);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }

    private void setupListeners() {
        // Pull-to-refresh is turned off; the layout only receives setRefreshing(false) calls from
        // the task callbacks.
        refreshLayout.setEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 逐笔切换到五档
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof ChartMinFragment) {
                    ((ChartMinFragment) parentFragment).setBlinkVisibility(R.id.fiveDataText);
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        loadTrades();
    }

    @Override
    public void onViewRecreated(View view, Bundle savedInstanceState) {
        loadTrades();
    }

    public void setStockCode(String stockCode) {
        // Trades of a different stock are dropped so they are never shown under the new code.
        if (!TextUtils.equals(this.stockCode, stockCode)) {
            trades.clear();
            if (adapter != null) {
                adapter.setData(trades);
            }
        }
        this.stockCode = stockCode;
        // Before the fragment is added and lazily loaded, the code is only stored; initView loads
        // it later.
        if (isAdded() && lazyLoaded) {
            loadTrades();
        }
    }

    private void loadTrades() {
        // Any unfinished earlier task is cancelled before a new one starts, so loadTask holds at
        // most one running request.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new TradeDetailTask(activity, stockCode, pageKey, PAGE_SIZE) {
            @Override
            public void onSuccess(TradeDetailKBean tradeDetail) {
                refreshLayout.setRefreshing(false);
                boolean hasMore = false;
                // A null or empty reply leaves the current rows untouched; only the empty hint is
                // re-evaluated.
                if (tradeDetail != null && tradeDetail.data != null && tradeDetail.data.size() > 0) {
                    if (TextUtils.isEmpty(pageKey)) {
                        trades.clear();
                    }
                    trades.addAll(tradeDetail.data);
                    adapter.setData(trades);
                    hasMore = PAGE_SIZE <= tradeDetail.data.size();
                }

                updateEmptyView(hasMore);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                refreshLayout.setRefreshing(false);
                // On failure the rows already shown are kept and only the hint is updated.
                updateEmptyView(false);
            }
        };
        loadTask.exec();
    }

    private void updateEmptyView(boolean hasMore) {
        // The hint depends only on whether any rows are held, not on the latest reply.
        if (trades.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
