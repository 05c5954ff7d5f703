/*
 * Shows a short ranked list of stocks for one index in one of three modes, chosen by the
 * detailType argument. createContentView reads the arguments, then sets the header label, the
 * adapter and the RefreshHelper. loadData and initData both go through tryLoadData, which starts a
 * StockListTask for 10 rows and feeds the result to the adapter. onUserVisible reports a
 * statistics event chosen by the same detailType.
 */
package com.selroza.market.detail.custom.fragment.impl.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.adapter.MarketTopStockAdapter;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.selroza.market.detail.custom.task.StockListTask;

import java.util.List;

/**
 * 涨跌排行Fragment（涨幅、跌幅、换手率）
 */
public class MarketChangeTopStockFragment extends BasePagerFragment {

    /**
     *界面刷新控制类
     */
    private RefreshHelper stateView;

    /**
     * 列表listView
     */
    private SimpleListView listView;

    /**
     * 指数代码
     */
    private String stockCode;

    /**
     * 详情类型（1涨幅、2跌幅、3换手率）
     */
    private int detailType;

    /**
     * 请求股票列表数据异步类
     */
    private StockListTask stockListTask;

    /**
     * 股票数据集合
     */
    private List<MarketStockListByMBean.DataBean> stockList;

    /**
     * 股票数据适配器
     */
    private MarketTopStockAdapter adapter;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        String detailId;
        // detailType 1 and 2 each get their own id. Any other value takes the third id, including
        // 0 when the fragment has no arguments.
        if (1 == detailType) {
            detailId = "jdStock_12_201612023_12";
        } else if (2 == detailType) {
            detailId = "jdStock_12_201612023_13";
        } else {
            detailId = "jdStock_12_201612023_14";
        }
        StatisticsUtils.report(activity, detailId, stockCode, -1);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tryLoadData reads stockCode, detailType, adapter and stateView, and all of them are set
        // only by initViews.
        View view = inflater.inflate(MarketResources.Layout2.fragment_market_change_top_exchange, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    private void initViews(View view) {
        // With no arguments at all, detailType stays 0. Then no header label is set and the
        // adapter is built with false. The default of 1 applies only when a Bundle exists but
        // lacks the key.
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            detailType = getArguments().getInt("detailType", 1);
        }

        TextView behindUpDownTx = (TextView) view.findViewById(MarketResources.Id.tv_market_change_behind_up_down);
        if (detailType == 1) {
            behindUpDownTx.setText(activity.getResources().getString(MarketResources.Strings.market_increase_range));
        } else if (detailType == 2) {
            behindUpDownTx.setText(activity.getResources().getString(MarketResources.Strings.market_decrease_range));
        } else if (detailType == 3) {
            behindUpDownTx.setText(activity.getResources().getString(MarketResources.Strings.market_change_hand_rate));
        }
        LinearLayout behindArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_behind_arrows);
        LinearLayout middleArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_middle_arrows);
        // Both arrow groups stay hidden in every mode.
        behindArrowsLayout.setVisibility(View.GONE);
        middleArrowsLayout.setVisibility(View.GONE);

        listView = (SimpleListView) view.findViewById(MarketResources.Id.slv_market_change_top_stock);
        // The adapter gets true only for detailType 3.
        adapter = new MarketTopStockAdapter(activity, detailType == 3);
        listView.setAdapter(adapter);
        stateView = new RefreshHelper(activity, listView);
    }

    private void tryLoadData() {
        // A request that is still running is cancelled first, so an older response cannot
        // overwrite the list after a newer request starts.
        if (stockListTask != null && stockListTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockListTask.cancelTask(true);
        }
        // Asks for 10 rows for this index code in the current mode.
        stockListTask = new StockListTask(activity, false, stockCode, detailType, 10) {
            @Override
            public void onSuccess(MarketStockListByMBean data) {
                loadOnceOnly = true;
                // Only a non-empty list replaces the adapter data. A null or empty list leaves the
                // adapter untouched and shows the empty message instead.
                if (data != null && data.data != null && data.data.size() > 0) {
                    stockList = data.data;
                    if (stockList != null) {
                        adapter.setData(stockList);
                    }
                } else {
                    if (stateView != null)
                        stateView.showEmpty(getResources().getString(MarketResources.Strings.us_stock_index_null_data));
                }
                // The row count changes the content height, so a visible page inside an
                // AdaptiveHeightSlidingFragment asks that parent to relayout its pager.
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }
        };
        // The helper is attached before startTask, so the task already has it when the request
        // begins.
        stockListTask.setRefreshHelper(stateView);
        stockListTask.startTask();
    }

    @Override
    public void initData() {
        loadData();
    }
}
