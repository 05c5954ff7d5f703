/*
 * Draws a stock's net-value (净值) line chart on top of BaseChartNetWorthFragment and loads its
 * history page by page through NetWorthDataTask. requestData cancels any unfinished task and
 * starts a new one. setData takes a loaded NetWorthBean and either replaces dataList or inserts a
 * further page at its front, then rebuilds the whole chart from dataList. showEntryInfo reads the
 * bean stored in a chart entry and formats its net value, change and change rate as a colored line
 * of text. Arguments written by newInstance are read in onCreate into chartName, fullScreen and
 * chartType.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.jiajixin.nuwa.Hack;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.NetWorthBean;
import com.selroza.stock.chart.task.ChartDataTask2;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票详情净值图
 */
public class StockDetailNetWorthFragment extends BaseChartNetWorthFragment {
    /**
     * Stamped by loadData and passed to every task, so load-more requests carry the time of the
     * last full load.
     */
    long lastLoadTime;
    protected List<String> labels = new ArrayList<>();
    /**
     * Each load-more page is inserted at index 0, so the rows already held move back by the page
     * size.
     */
    protected List<NetWorthBean.DataBean> dataList = new ArrayList<>();
    private ChartDataTask2 loadTask;

    public StockDetailNetWorthFragment() {
        // 引用热修复的 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static StockDetailNetWorthFragment newInstance(String stockCode, boolean landscape, int detailStockType) {
        StockDetailNetWorthFragment fragment = new StockDetailNetWorthFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", landscape);
        bundle.putString("stockCode", stockCode);
        bundle.putInt("detailStockType", detailStockType);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Builds "prefix value" pairs separated by the k_whitespace string; only the three values take
     * the color span.
     */
    private void setLongPressText(String date, int color, String unitNetPrefix, String unitNet, String fixValuePrefix, String fixValue, String fixRatePefix, String fixRate) {
        String flag = getString(R.string.k_whitespace);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(unitNetPrefix);
        appendSpan(ssb, unitNet, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(flag);
        ssb.append(fixValuePrefix);
        appendSpan(ssb, fixValue, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(flag);
        ssb.append(fixRatePefix);
        appendSpan(ssb, fixRate, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.setLongPressPointText(date, ssb);
    }

    private void showPriceDetail(String date, String unitNet, String fixValue, String fixRate) {
        // The color comes from the change amount. The net value and change show four decimals, and
        // the change rate is multiplied by 100 before formatPercent, so 0.0123 is passed as 1.23.
        int color = FormatUtils.colorOf(activity, FormatUtils.parseDouble(fixValue));
        String unitNetTxt = FormatUtils.formatDecimal(FormatUtils.parseFloat(unitNet), "0.0000");
        String fixValueTxt = FormatUtils.formatNumber(fixValue, 4, "0.0000");
        String fixRateTxt = FormatUtils.formatPercent(FormatUtils.parseDouble(fixRate) * 100);
        // Full screen uses the full labels 涨跌额 and 涨跌幅; otherwise they are shortened to 额 and 幅.
        if (fullScreen) {
            setLongPressText(date, color, "净值 ", unitNetTxt, "涨跌额 ", fixValueTxt, "涨跌幅 ", fixRateTxt);
        } else {
            setLongPressText(date, color, "净值 ", unitNetTxt, "额 ", fixValueTxt, "幅 ", fixRateTxt);
        }
    }

    private void updateChart(List<NetWorthBean.DataBean> dataList) {
        entries = new ArrayList<>();
        List<String> labelList = new ArrayList<>();
        // The loop starts at index 1, so the element at index 0 is left out of the plot, and x
        // positions start at 0 through i - 1. minValue and maxValue are seeded from the first
        // plotted value. Example: unitNet values 1.2, 1.5 and 1.1 plot 1.5 and 1.1 at x 0 and 1,
        // giving an axis from 1.1 to 1.5. With fewer than two rows the bounds keep their earlier
        // values.
        for (int i = 1; i < dataList.size(); i++) {
            NetWorthBean.DataBean bean = dataList.get(i);
            String label = FormatUtils.formatDate(bean.date, "yyyy-MM");
            float val = FormatUtils.parseFloat(bean.unitNet);
            entries.add(new Entry(val, i - 1, bean));
            labelList.add(label);
            if (i == 1) {
                minValue = val;
                maxValue = val;
            }
            maxValue = val > maxValue ? val : maxValue;
            minValue = val < minValue ? val : minValue;
        }
        // The axis bounds sit exactly on the data's minimum and maximum, with no padding.
        YAxis leftAxis = netWorthChart.getAxisLeft();
        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setAxisMinValue(minValue);
        CombinedData combinedData = new CombinedData(labelList);
        LineDataSet lineDataSet = createLineDataSet(entries, "净值数据", getResources().getColor(R.color.chart_line_blue_color));
        combinedData.setData(new LineData(labelList, lineDataSet));
        netWorthChart.setData(combinedData);
        updateLabelSkip(netWorthChart);
        updateMargins();
    }

    private void appendData(NetWorthBean bean, boolean loadMore) {
        // startOffset records the row count before the new page is added, which is how far the old
        // rows move.
        startOffset = dataList.size();
        dataList.addAll(0, bean.data);
        updateChart(dataList);
        setZoomMode(loadMore);
    }

    @Override
    public void showEntryInfo(Entry entry) {
        NetWorthBean.DataBean data = (NetWorthBean.DataBean) entry.getData();
        String date = FormatUtils.formatDate(data.date, "yyyy-MM-dd");
        showPriceDetail(date, data.unitNet, data.change, data.changeRate);
    }

    public void setData(NetWorthBean netWorthBean, boolean loadMore) {
        // Skipped when the fragment is not attached, since getResources and the chart views are
        // needed below.
        if (isAdded()) {
            netWorthChart.resetTransX();
            // Load more accepts an empty page and still rebuilds the chart. A first load with no
            // rows shows 暂无数据 and leaves the old dataList in place.
            if (loadMore) {
                if (netWorthBean != null && netWorthBean.data != null) {
                    netWorthChart.setLastPageCountX();
                    appendData(netWorthBean, true);
                }
            } else {
                if (netWorthBean != null && netWorthBean.data != null && netWorthBean.data.size() > 0) {
                    dataList.clear();
                    appendData(netWorthBean, false);
                } else {
                    netWorthChart.setNoDataText("暂无数据");
                    netWorthChart.invalidate();
                }
            }
        }
    }

    @Override
    public void refreshPosition(int position) {
        AnalyticsUtils.track(activity, "jdStock_6_2016050410|10", "tabType", "净值");
        // Requests data only when nothing is loaded yet, so returning to this tab reuses the
        // existing rows.
        if (dataList.isEmpty()) {
            requestData(false);
        }
    }

    @Override
    public String getStockCode() {
        // Returns the fixed label 净值; the real code is held in chartName.
        return "净值";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chartName = bundle.getString("stockCode");
            fullScreen = bundle.getBoolean("isLandscape");
            chartType = bundle.getInt("detailStockType");
        }
        // Four decimals, matching the "0.0000" value format.
        decimals = 4;
        valueFormat = "0.0000";
    }

    @Override
    protected void loadMoreData() {
        // Load more is dropped while isLoadEnabled is false.
        if (!isLoadEnabled) {
            return;
        }
        requestData(true);
    }

    @Override
    protected void loadData() {
        lastLoadTime = System.currentTimeMillis();
        requestData(false);
    }

    public void requestData(boolean isLoadMore) {
        // At most one task is tracked: an unfinished one is cancelled before the next starts. The
        // third argument is true for a full load and false for load more.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new NetWorthDataTask(this, activity, isLoadMore ? false : true, chartName, lastLoadTime, isLoadMore);
        loadTask.startTask();
    }

}
