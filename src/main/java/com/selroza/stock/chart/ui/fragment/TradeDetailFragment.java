/*
 * Lists a stock's trade-by-trade details (成交明细) in a list view and loads them through
 * TradeDataLoadTask. onCreate reads the number format, landscape flag and stock code from the
 * arguments before createContentView builds the adapter over dataList. The first load starts in
 * initView. refreshTrades reloads from the start only while the fragment is visible. Swipe refresh
 * is turned off in onViewCreated.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.widget.MeasureListView;
import com.selroza.frame.widget.refresh.JoySwipeRefreshLayout;
import com.selroza.stock.chart.bean.TradeDetailKBean;
import com.selroza.stock.chart.task.TradeDataTask;
import com.jd.jr.stock.market.chart.ui.adapter.TradeDetailAdapter;

import java.util.ArrayList;

/**
 * 成交明细
 */
public class TradeDetailFragment extends BaseStockFragment {
    private TextView emptyText;
    private MeasureListView listView;
    JoySwipeRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter in createContentView.
     */
    ArrayList<TradeDetailKBean.DataBean> dataList = new ArrayList<>();
    /**
     * Paging cursor: empty means load from the start; otherwise it holds the tradeTime of the last
     * row.
     */
    String lastTradeTime = "";
    boolean isLoading = false;
    TradeDetailAdapter adapter;
    private String digitStr;
    private boolean isLandscape;
    private String stockCode;
    private TradeDataTask loadTask;

    public TradeDetailFragment() {
        // 引用热修复的 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TradeDetailFragment newInstance(Bundle args) {
        TradeDetailFragment fragment = new TradeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadTrades(boolean refresh) {
        // An unfinished load is cancelled first, so at most one task is tracked.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (refresh) {
            lastTradeTime = "";
        } else {
            // Paging continues after the last row's tradeTime. With an empty list the cursor keeps
            // its previous value.
            if (dataList.size() > 0) {
                lastTradeTime = "" + dataList.get(dataList.size() - 1).tradeTime;
            }
        }
        loadTask = new TradeDataLoadTask(this, activity, stockCode, lastTradeTime, 16);
        loadTask.startTask();
    }

    void updateEmptyView(boolean hasData) {
        // Visibility depends only on dataList's size.
        if (dataList.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        // Swipe refresh is disabled, so loads start only from initView and refreshTrades.
        refreshLayout.setEnabled(false);
        listView.setOnItemClickListener(new TradeItemClickListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_min_detail, container, false);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        refreshLayout = (JoySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setJoyRefreshViewEnabled(false);
        refreshLayout.setDisplayJoyImage(false);
        listView = (MeasureListView) view.findViewById(R.id.recyclerView);
        // digitStr and isLandscape must already be set, which holds because a fragment's onCreate
        // runs before its view is created.
        adapter = new TradeDetailAdapter(activity, dataList, digitStr, isLandscape);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        loadTrades(true);
    }

    public void refreshTrades() {
        // isVisible is true only when the fragment is added, not hidden and its view is attached;
        // otherwise the refresh is ignored.
        if (isVisible()) {
            loadTrades(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            digitStr = args.getString("digitStr");
            isLandscape = args.getBoolean("isLandscape");
            stockCode = args.getString("stockCode");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }
}
