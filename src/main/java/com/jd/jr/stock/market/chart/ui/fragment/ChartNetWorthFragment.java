/*
 * Shows a net-value trend chart and pages older points from NetWorthTask as the chart scrolls
 * back. loadData starts the date cursor at now. Each non-empty response moves the cursor to the
 * first point of the page, prepends the page to trendLines, labels month ticks on the new page
 * only and passes that page to setTrendData. The month counters are reset only on a fresh load, so
 * labelling of each older page picks up where the previous page stopped. Values are shown with
 * four decimals.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.kchart.listener.OnChartLoadMoreListener;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.NetWorthBean;
import com.jd.jr.stock.market.chart.task.NetWorthTask;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 净值走势
 */
public class ChartNetWorthFragment extends BaseChartTrendLineFragment {

    protected List<String> labels = new ArrayList<String>();
    /**
     * Every loaded point, oldest first, because each older page is prepended at index 0.
     */
    protected List<ITrendLine> trendLines = new ArrayList<ITrendLine>();

    private NetWorthTask trendTask;
     /**
      * Month-tick state is carried across pages, and only a fresh load resets it.
      */
     private int lastMonth = 0;
     private int lastYear = 0;
     private int monthCount = 0;

     /**
      * Paging cursor passed to NetWorthTask: the current time in milliseconds for a fresh load,
      * then the date of the first point of the latest page.
      */
     private long lastDate;

    public ChartNetWorthFragment() {
    }

    public static ChartNetWorthFragment newInstance(String stockCode, boolean isLandscape, String subType) {
        ChartNetWorthFragment chartNetWorthFragment = new ChartNetWorthFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", isLandscape);
        // The code is stored under stockCode; onCreate puts it in currentDate, and requestTrend
        // sends that value to NetWorthTask.
        bundle.putString("stockCode", stockCode);
        bundle.putString("stockType", subType);
        chartNetWorthFragment.setArguments(bundle);
        return chartNetWorthFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentDate = bundle.getString("stockCode");
            titleVisible = bundle.getBoolean("isLandscape");
            subType = bundle.getString("stockType");
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Net values use four decimals, and showPointDetail reads the digits and the pattern back.
        chartView.getChartAttr().setDecimalDigits(4);
        chartView.getChartAttr().setNumberFormat("0.0000");
        chartView.setOnChartLoadMoreListener(new OnChartLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This listener has no enabled check; an empty page instead calls
                // setLoadMoreEnabled(false) on the chart.
                requestTrend(true);
            }

        });
    }

    @Override
    public void selectTab(int index) {
        trackEvent(StockDetailTrack.graphTab);
    }

    @Override
    protected void onLandscapeClick() {
        trackEvent(StockDetailTrack.horizonButton);
    }

    private void trackEvent(String action) {
        // Reports under the fixed material 净值, with h or v from titleVisible.
        new StatisticsBuilder().setMaterial("", "净值").putExtra("screendirec", titleVisible ? "h" : "v").reportClick(activity, action);
    }

    @Override
    public String getStockCode() {
        return "净值";
    }

    @Override
    public void loadData(boolean isRefresh) {
        stockName = stockUnicode;
        // A fresh load restarts the cursor from now.
        lastDate = System.currentTimeMillis();
        requestTrend(false);
    }

    public void handleTrendData(NetWorthBean result, boolean isScroll) {
        if (!isAdded()) {
            return;
        }
        //构造数据
        if (isScroll) {
            appendTrendData(result);
        } else {
            if (result != null && result.data != null && result.data.size() > 0) {
                trendLines.clear();
                // A fresh load resets the month counters, so labelling starts again at the newest
                // point.
                lastMonth = 0;
                lastYear = 0;
                monthCount = 0;
                appendTrendData(result);
            } else {
                chartView.setNoDataText("暂无数据");
                chartView.invalidate();
            }
        }
    }

    private void appendTrendData(NetWorthBean result) {
        if (result.data != null) {
            trendLines.addAll(0, result.data);
            // Labels only the new page. The walk continues from where the previous pages ended, so the
            // join of the new page can still be a month boundary.
            markMonthLabels(trendLines.subList(0, result.data.size()));
            setTrendData(trendLines.subList(0, result.data.size()));
        }
    }

    private void markMonthLabels(List<ITrendLine> data) {
        // Walks the new page from its newest point back to its oldest. xTime is never cleared
        // here, so earlier labels stay on their points.
        for (int i = data.size() - 1; i >= 0; i--) {
            setMonthLabel(i, data.get(i));
        }
    }

    private void setMonthLabel(int index, ITrendLine point) {
        String mouth = NumberUtils.formatDate(point.getTradeDate(), "yyyy-MM");
        int month = NumberUtils.parseInt(mouth.substring(5));
        int year = NumberUtils.parseInt(mouth.substring(0, 4));
        // A tick needs a month change and at least 11 points counted since the last tick, and the
        // count carries over from one page to the next.
        boolean isNewMouth = lastMonth > 0 && lastMonth != month && monthCount >= 11;
        lastMonth = month;
        lastYear = year;
        monthCount++;
        if (isNewMouth) {
            monthCount = 0;
            index++;
            // This is checked against trendLines rather than the page. At the page's newest point,
            // index + 1 equals the page size, which is the first point of the data loaded before.
            // A boundary at the join therefore labels that point.
            if (index < trendLines.size()) {
                ITrendLine trend = trendLines.get(index);
                trend.setxTime(NumberUtils.formatDate(trend.getTradeDate(), "yyyy-MM"));
            }
        }
    }

    public void requestTrend(final boolean isScroll) {
        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancels an unfinished request so only the new one delivers a page.
            trendTask.execCancel(true);
        }

        trendTask = new NetWorthTask(activity, !isScroll, currentDate, lastDate) {
            @Override
            protected void onExecSuccess(Object datas) {
                onTrendResult((NetWorthBean) datas);
            }

            @Override
            protected void onExecFault(String message) {
                if (trendLines != null && trendLines.isEmpty()) {
                    chartView.setNoDataText("暂无数据");
                }
            }

            protected void onTrendResult(NetWorthBean result) {
                if (result == null || result.data == null || result.data.isEmpty()) {
                    // An empty page means there is no older data: the empty text is shown if
                    // nothing was loaded; otherwise further load-more on the chart is turned off.
                    enabled = false;
                    //请求不到数据前没有数据，显示“无数据”
                    if (null != trendLines && trendLines.isEmpty()) {
                        chartView.setNoDataText("暂无数据");
                    } else {
                        chartView.setLoadMoreEnabled(false);
                    }
                } else {
                    // The page's first point, the oldest after prepending, becomes the cursor for
                    // the next request.
                    lastDate = result.data.get(0).date;
                    handleTrendData(result, isScroll);
                }
            }
        };
        trendTask.exec();
    }

    @Override
    protected void showPointDetail(String date, String price, String upDown, String upDownRate) {
        if (chartView == null || chartView.getChartAttr() == null) {
            return;
        }

        int color = NumberUtils.getUpDownColor(activity, NumberUtils.parseNumber(upDown));
        // The price is formatted with the chart's 0.0000 pattern, and the change with four digits.
        String niceValue = NumberUtils.formatByPattern(NumberUtils.parseFloat(price), chartView.getChartAttr().getNumberFormat());
        upDown = NumberUtils.formatNumber(upDown, chartView.getChartAttr().getDecimalDigits(), "0.0000");
        // The rate is multiplied by 100 before formatting; for example 0.0123 becomes 1.23, kept
        // to two decimals.
        upDownRate = NumberUtils.formatRateValue(NumberUtils.parseNumber(upDownRate) * 100.0, 2, true);
        // Landscape shows the full labels, while portrait uses the short 额 and 幅.
        if (titleVisible) {
            setLongPressText(date, color, "净值 ", niceValue, "涨跌额 ", upDown, "涨跌幅 ", upDownRate);
        } else {
            setLongPressText(date, color, "净值 ", niceValue, "额 ", upDown, "幅 ", upDownRate);
        }
    }

    private void setLongPressText(String date, int color, String title1, String value1, String title2, String value2, String title3, String value3) {
        CharSequence nameSpb = getString(R.string.k_whitespace);
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(title1);
        // Each value gets a fresh ForegroundColorSpan, because Android moves a span object that is
        // set again on the same text.
        applySpan(spb, value1, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(nameSpb).append(title2);
        applySpan(spb, value2, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(nameSpb).append(title3);
        applySpan(spb, value3, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.setLongPressPointText(date, spb);
    }

}
