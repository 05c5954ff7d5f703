/*
 * Switches among the chart fragments kept by ChartTabManager and forwards live ticks, reload
 * requests and stock changes to the current fragment. Most calls look up the current fragment with
 * fragmentsByIndex.get(getCurrentIndex()) and act only if it is of the expected chart type. When a
 * minute-chart fragment becomes current, this controller becomes its summary listener and copies
 * the summary into a folded info bar. onCloseMinChart swaps the tab layout for that bar, and a tap
 * on the bar swaps them back. fragmentsByIndex, fragments, getCurrentIndex and activity come from
 * the superclass.
 */
package com.jd.jr.stock.market.chart.data;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartFragment;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartKNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartMinNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState.DetailViewState;
import com.selroza.stock.longconn.api.b.FiveDayPush;
import com.selroza.stock.longconn.api.b.TimeSharePush;

import java.util.Date;
import java.util.Map;

/**
 * 分时图和k线的切换管理
 */
public class ChartTabController extends ChartTabManager implements BaseChartMinNewFragment.SummaryListener, StockChartTabLayout.OnCloseMinChartListener {

    /**
     * Set by the factory after construction. Only getDateKey and setData read it; while it is
     * false they do nothing.
     */
    public boolean showMinChart = false;
    /**
     * The same view as the tab layout, held as a View so its visibility can be toggled. isExpanded
     * reads that visibility.
     */
    private View chartTabLayout;
    /**
     * The bar shown in place of the tab layout while the chart is folded.
     */
    private View minInfoLayout;
    private TextView minNameView;
    private ImageView indexArrowView;
    private TextView indexNumView;
    private TextView currentPriceView;
    private TextView currentRateView;
    private boolean folded = false;

    /**
     * Only this constructor wires the folded info bar. minInfoLayout must be non-null, since its
     * child views are looked up directly. The other constructor leaves chartTabLayout,
     * minInfoLayout and these views null, which makes bindSummary, isExpanded and onCloseMinChart
     * no-ops.
     */
    public ChartTabController(FragmentActivity activity, int container, boolean isLand, StockChartTabLayout tabLayout,
                              View minInfoLayout, DetailViewState viewState) {
        super(activity, tabLayout, isLand, viewState);
        // Registers this object so the tab layout's close action reaches onCloseMinChart.
        tabLayout.setOnCloseMinChartListener(this);
        this.chartTabLayout = tabLayout;
        this.minInfoLayout = minInfoLayout;

        this.minNameView = minInfoLayout.findViewById(R.id.tv_min_name);
        this.indexArrowView = minInfoLayout.findViewById(R.id.iv_min_index_arrow);
        this.indexNumView = minInfoLayout.findViewById(R.id.tv_min_index_num);
        this.currentPriceView = minInfoLayout.findViewById(R.id.tv_min_curent_price);
        this.currentRateView = minInfoLayout.findViewById(R.id.tv_min_current_rate);

        // Tapping the market text reverses onCloseMinChart. It shows the tab layout, puts the current
        // fragment back into (true, true) modes, hides the info bar and reports an "open" click.
        minInfoLayout.findViewById(R.id.ll_min_market_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ChartTabController.this.chartTabLayout) {
                    ChartTabController.this.chartTabLayout.setVisibility(View.VISIBLE);
                    // Checks the index against the map size before the lookup. A missing entry is
                    // then caught by the null check below.
                    if (ChartTabController.this.fragmentsByIndex != null && ChartTabController.this.getCurrentIndex() < ChartTabController.this.fragmentsByIndex.size()) {
                        if (ChartTabController.this.fragmentsByIndex.get(ChartTabController.this.getCurrentIndex()) != null) {
                            ChartTabController.this.fragmentsByIndex.get(ChartTabController.this.getCurrentIndex()).setModes(true, true);
                        }
                    }
                }
                if(null != ChartTabController.this.minInfoLayout) {
                    ChartTabController.this.minInfoLayout.setVisibility(View.GONE);
                }
                // Reports the same event id as onCloseMinChart, told apart by act "open" versus
                // "fold".
                StatisticsBuilder.create().putExtra("act", "open").reportClick(ChartTabController.this.activity, "jdgp_selected_indexcolumn");
            }
        });
    }

    /**
     * This constructor registers the close listener but keeps no reference to the tab layout, so
     * later folding calls do nothing.
     */
    public ChartTabController(BaseActivity activity, int container, boolean landscape, StockChartTabLayout viewById, DetailViewState viewState) {
        super(activity, viewById, landscape, viewState);
        viewById.setOnCloseMinChartListener(this);
    }

    /**
     * Passes -1 to selectTab on the current fragment. It assumes a fragment exists at the current
     * index.
     */
    public void dismissPopup() {
        fragmentsByIndex.get(getCurrentIndex()).selectTab(-1);
    }

    private void applyTime(USDataMinBean bean, Date date) {
        // Stores the push time as epoch milliseconds.
        bean.td = date.getTime();
    }

    /**
     * Builds a tick from a time-share push: price to cur, open to ch, avgPrice to av, volume to
     * st, time to td. The tick goes only to a current minute-chart fragment and is dropped
     * otherwise. A null field makes the unboxing throw; the catch logs it and drops the tick.
     */
    public void onTimeSharePush(TimeSharePush.TimeSharePushMessage bean) {
        try {
            BaseChartFragment baseChartFragment = fragmentsByIndex.get(getCurrentIndex());
            if (baseChartFragment instanceof BaseChartMinNewFragment) {
                USDataMinBean dataBean = new USDataMinBean();
                dataBean.code = bean.symbol;
                dataBean.cur = bean.price.floatValue();
                dataBean.ch = bean.open.floatValue();
                dataBean.av = bean.avgPrice.floatValue();
                dataBean.st = bean.volume.longValue();
                applyTime(dataBean, bean.time);

                ((BaseChartMinNewFragment) baseChartFragment).onMinuteTick(dataBean);
            }
        } catch (Exception e) {
            LogUtils2.e("error",e.toString());
        }
    }

    /**
     * Uses the same bean fields as onTimeSharePush with other sources: close to cur, turnoverRate
     * to ch, amount to av. The fragment must read them through onFiveDayTick, not onMinuteTick.
     */
    public void onFiveDayPush(FiveDayPush.FiveDayPushMessage bean) {
        try {

                BaseChartFragment baseChartFragment = fragmentsByIndex.get(getCurrentIndex());
            if (baseChartFragment instanceof BaseChartMinNewFragment) {
                USDataMinBean dataBean = new USDataMinBean();
                dataBean.code = bean.symbol;
                dataBean.cur = bean.close.floatValue();
                dataBean.ch = bean.turnoverRate.floatValue();
                dataBean.av = bean.amount.floatValue();
                dataBean.st = bean.volume.longValue();
                applyTime(dataBean, bean.time);

                ((BaseChartMinNewFragment) baseChartFragment).onFiveDayTick(dataBean);
            }
        } catch (Exception e) {
            LogUtils2.e("error",e.toString());
        }
    }

    /**
     * Makes the current minute-chart fragment call loadLimitData. It does nothing while a K-line
     * tab is current.
     */
    public void getMarket() {
        final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
        if (fragment instanceof BaseChartMinNewFragment) {
            ((BaseChartMinNewFragment) fragment).loadLimitData();
        }
    }

    /**
     * Needs both showMinChart and the narrower ChartMinNewFragment type, so a fund or index minute
     * chart built with showMinChart false never loads trade detail.
     */
    public void getDateKey() {
        if (showMinChart) {
            final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
            if (fragment instanceof ChartMinNewFragment) {
                ((ChartMinNewFragment) fragment).loadTradeDetail();
            }
        }
    }

    /**
     * Merges a summary into the current minute chart under the same two conditions as getDateKey.
     */
    public void setData(USStockDetailSummaryBean.DataBean data) {
        if (showMinChart) {
            final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
            if (fragment instanceof ChartMinNewFragment) {
                ((ChartMinNewFragment) fragment).mergeDetailData(data);
            }
        }
    }

    /**
     * Reloads the current minute chart through loadMinData(false). It does nothing for K-line
     * tabs.
     */
    public void getPeriod() {
        final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
        if (fragment instanceof BaseChartMinNewFragment) {
            ((BaseChartMinNewFragment) fragment).loadMinData(false);
        }
    }

    /**
     * Makes a current K-line fragment call loadLatestData. Minute fragments are left alone.
     */
    public void getKlineType() {
        final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
        if (fragment instanceof BaseChartKNewFragment) {
            ((BaseChartKNewFragment) fragment).loadLatestData();
        }
        if (fragment instanceof BaseChartKNewFragment) {
            ((BaseChartKNewFragment) fragment).loadLatestData();
        }
    }

    /**
     * Gives the new code and name to every fragment in the map. Only fragments that are added and
     * visible reload at once with loadData(true); the rest just keep the new stock.
     */
    public void setTabInfo(final String code, final String name) {

        for (Map.Entry<Integer, BaseChartFragment> entry : fragmentsByIndex.entrySet()) {
            BaseChartFragment chartFragment = entry.getValue();
            if (chartFragment != null) {
                chartFragment.setStock(code, name);
                if (chartFragment.isAdded() && chartFragment.isVisible()) {
                    chartFragment.loadData(true);
                }
            }
        }
    }

    @Override
    protected void switchToTab(boolean isLand, int position) {
        // The base switch runs first so getCurrentIndex already points at the new tab.
        super.switchToTab(isLand, position);
        final BaseChartFragment fragment = fragmentsByIndex.get(getCurrentIndex());
        if (fragment instanceof BaseChartMinNewFragment) {
            ((BaseChartMinNewFragment) fragment).setSummaryListener(this);
            // Binds the summary the fragment already has at once, so the folded bar does not wait
            // for the next onSummaryChanged.
            bindSummary(((BaseChartMinNewFragment) fragment).getSummary());
        }
    }

    /**
     * Does nothing for a null summary or when no info bar was wired. The change value is parsed to
     * a double only to pick the color from ColorUtils2, which is then set on the number, change
     * and rate views but not on the name. The arrow is always hidden.
     */
    public void bindSummary(USStockDetailSummaryBean.DataBean summary) {
        if (null != summary && null != minNameView) {
            minNameView.setText(summary.name);
            indexNumView.setText(NumberUtils.format(summary.current, 2, false, "- -"));
            double changeValue = NumberUtils.parseDouble(summary.change);
            indexArrowView.setVisibility(View.GONE);
            currentPriceView.setText(NumberUtils.format(summary.change, 2, true, "0.00"));
            currentRateView.setText(StringUtils.format(summary.changeRange, "0.00%"));
            int color = ColorUtils2.getColor(activity, changeValue);

            indexNumView.setTextColor(color);
            currentPriceView.setTextColor(color);
            currentRateView.setTextColor(color);
        }
    }

    /**
     * Folds only while the tab layout is visible, so repeated calls report "fold" once. Each
     * fragment in list order gets setModes(false, isCurrent). For example, with current index 1 of
     * three fragments: (false,false), (false,true), (false,false).
     */
    @Override
    public void onCloseMinChart() {
        if (null != chartTabLayout && this.isExpanded()) {
            chartTabLayout.setVisibility(View.GONE);
            minInfoLayout.setVisibility(View.VISIBLE);
            if (null != fragments) {
                for (int i = 0; i < fragments.size(); ++i) {
                    BaseChartFragment chartFragment = fragments.get(i);
                    if (null != chartFragment) {
                        chartFragment.setModes(false, i == getCurrentIndex());
                    }
                }
            }
            StatisticsBuilder.create().putExtra("act", "fold").reportClick(activity, "jdgp_selected_indexcolumn");
        }
    }

    public boolean isExpanded() {
        // Always false with the constructor that has no info bar.
        return null != chartTabLayout && chartTabLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Called by the minute fragment that switchToTab registered this controller on.
     */
    @Override
    public void onSummaryChanged(USStockDetailSummaryBean.DataBean summary) {
        bindSummary(summary);
    }

    public BaseChartFragment getCurrentFragment() {
        // Returns null when the map is null or has no entry for the current index.
        return fragmentsByIndex != null ? fragmentsByIndex.get(getCurrentIndex()) : null;
    }
}
