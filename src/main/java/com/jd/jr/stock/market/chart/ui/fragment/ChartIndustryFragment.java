/*
 * Shows an industry trend line chart, loading pages of points from IndustryTrendTask and paging
 * further back in time when the chart asks for more. loadData sets a timestamp cursor and starts a
 * fresh request. Each non-empty response moves the cursor to the first returned point's trdt,
 * prepends the page to trendLines, relabels month ticks over the whole list and hands the new page
 * to setTrendData. The enabled flag is cleared by an empty response and gates further load-more
 * requests. Long-press details are formatted to two decimals and shown through the tab layout.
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
import com.jd.jr.stock.market.chart.bean.IndustryTrendBean;
import com.jd.jr.stock.market.chart.task.IndustryTrendTask;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 行业界面
 */
public class ChartIndustryFragment extends BaseChartTrendLineFragment {

    /**
     * Every loaded point, oldest first, because each older page is prepended at index 0; the month
     * labelling pass and the no-data checks both read it.
     */
    protected List<ITrendLine> trendLines = new ArrayList<ITrendLine>();

    /**
     * Kept so requestTrend can cancel an unfinished request before starting another.
     */
    private IndustryTrendTask trendTask;

    /**
     * lastMonth and monthCount carry over between setMonthLabel calls and are reset at the start of
     * each relabel pass.
     */
    private int lastMonth = 0;
    private int lastYear = 0;
    private int monthCount = 0;
    /**
     * Paging cursor passed to IndustryTrendTask: the current time in milliseconds for a fresh
     * load, then the trdt of the first point of the last page received.
     */
    private String lastTradeDate;

    public ChartIndustryFragment() {
    }

    /**
     * Packs the arguments under the keys that onCreate reads back; isLandscape later becomes
     * titleVisible.
     */
    public static ChartIndustryFragment newInstance(String stockUnicode, boolean isLandscape, String subType) {
        ChartIndustryFragment chartIndustryFragment = new ChartIndustryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putString("stockUnicode", stockUnicode);
        bundle.putString("stockType", subType);
        chartIndustryFragment.setArguments(bundle);
        return chartIndustryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the factory arguments; without a Bundle these fields are left untouched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockUnicode = bundle.getString("stockUnicode");
            titleVisible = bundle.getBoolean("isLandscape");
            subType = bundle.getString("stockType");
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Industry values use two decimals, and showPointDetail reads this digit count back.
        chartView.getChartAttr().setDecimalDigits(2);
        chartView.getChartAttr().setNumberFormat("0.00");
        chartView.setOnChartLoadMoreListener(new OnChartLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load more stops once a response comes back empty, because that clears enabled.
                if (enabled) {
                    requestTrend(true);
                }
            }

        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        stockName = stockUnicode;
        //加载走势数据
        lastTradeDate = String.valueOf(System.currentTimeMillis());
        requestTrend(false);

    }

    private void requestTrend(final boolean isScroll) {
        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            trendTask.execCancel(true);
        }
        trendTask = new IndustryTrendTask(activity, !isScroll, stockUnicode, lastTradeDate) {
            @Override
            protected void onExecSuccess(Object datas) {
                onTrendResult((IndustryTrendBean) datas);
            }

            @Override
            protected void onExecFault(String message) {
                // A failure shows the empty text only when nothing was loaded; a chart that is
                // already drawn is left as it is.
                if (trendLines != null && trendLines.isEmpty()) {
                    chartView.setNoDataText("暂无数据");
                }
            }

            protected void onTrendResult(IndustryTrendBean result) {
                if (result == null || result.data == null || result.data.isEmpty()) {
                    // An empty page means there is no older data, so later load-more callbacks are
                    // ignored.
                    enabled = false;
                    //请求不到数据前没有数据，显示“无数据”
                    if (null != trendLines && trendLines.isEmpty()) {
                        chartView.setNoDataText("暂无数据");
                    }
                } else {
                    // The first point of the page becomes the cursor for the next, older request.
                    lastTradeDate = result.data.get(0).trdt + "";
                    handleTrendData(result, isScroll);
                }
            }
        };
        trendTask.exec();
    }

    public void handleTrendData(IndustryTrendBean result, boolean isScroll) {
        // A response can arrive after the fragment is detached; it is then dropped and nothing is
        // drawn.
        if (!isAdded()) {
            return;
        }
        //构造数据
        if (isScroll) {
            appendTrendData(result);
        } else {
            // onTrendResult already filters out empty pages, so this else branch is reached only
            // when handleTrendData is called from elsewhere with empty data.
            if (result != null && result.data != null && result.data.size() > 0) {
                trendLines.clear();
                appendTrendData(result);
            } else {
                chartView.setNoDataText("暂无数据");
            }

        }
    }

    private void appendTrendData(IndustryTrendBean result) {
        if (result.data != null) {
            // Prepending keeps the list oldest first, because each page is older than what is
            // already loaded. Only the new page, which now fills the first result.data.size()
            // positions, is passed to setTrendData.
            trendLines.addAll(0, result.data);
            markMonthLabels(trendLines);
            setTrendData(trendLines.subList(0, result.data.size()));
        }
    }

    private void markMonthLabels(List<ITrendLine> data) {
        // Relabels the whole list from scratch. Prepending shifts every index, so the counters and
        // old labels are cleared, and the walk runs from the newest point back to the oldest.
        lastMonth = 0;
        lastYear = 0;
        monthCount = 0;
        for (int i = data.size() - 1; i >= 0; i--) {
            data.get(i).setxTime(null);
            setMonthLabel(i, data.get(i));
        }
    }

    private void setMonthLabel(int index, ITrendLine point) {
        // Relies on formatDate returning the yyyy-MM form; a shorter string makes substring throw.
        String mouth = NumberUtils.formatDate(point.getTradeDate(), "yyyy-MM");
        int month = NumberUtils.parseInt(mouth.substring(5));
        int year = NumberUtils.parseInt(mouth.substring(0, 4));
        // A tick is due when the month changes and at least 11 points were counted since the last
        // tick. Example: the newest month at indexes 20 to 10 counts 11 points, so at index 9, in
        // the previous month, the test passes and point 10 gets the label. With fewer points
        // counted, the boundary gets no tick and counting carries on.
        boolean isNewMouth = lastMonth > 0 && lastMonth != month && monthCount >= 11;
        lastMonth = month;
        lastYear = year;
        monthCount++;
        if (isNewMouth) {
            monthCount = 0;
            // The walk runs backward, so index + 1 is the later neighbour, the first point of the
            // newer month in date order.
            index++;
            if (index < trendLines.size()) {
                ITrendLine trend = trendLines.get(index);
                trend.setxTime(NumberUtils.formatDate(trend.getTradeDate(), "yyyy-MM"));
            }
        }
    }

    @Override
    public void selectTab(int index) {
        // Every tab selection reports the same graph-tab event; the index is not used.
        trackEvent(StockDetailTrack.graphTab);
    }

    @Override
    protected void onLandscapeClick() {
        trackEvent(StockDetailTrack.horizonButton);
    }

    private void trackEvent(String action) {
        // Reports under the fixed material 走势 and tags the screen direction, h for landscape and v
        // for portrait, from titleVisible.
        new StatisticsBuilder().setMaterial("", "走势").putExtra("screendirec", titleVisible ? "h" : "v").reportClick(activity, action);
    }

    @Override
    public String getStockCode() {
        // Returns a fixed label rather than a stock code; it is the same text trackEvent reports
        // as material.
        return "走势";
    }

    @Override
    protected void showPointDetail(String date, String price, String upDown, String upDownRate) {
        if (chartView == null || chartView.getChartAttr() == null) {
            return;
        }

        // The sign of the change picks one color, which is shared by all three values.
        int color = NumberUtils.getUpDownColor(activity, NumberUtils.parseNumber(upDown));
        int decimal = chartView.getChartAttr().getDecimalDigits();
        price = NumberUtils.formatNumber(price, decimal, "0.00");
        upDown = NumberUtils.formatNumber(upDown, decimal, "0.00");
        upDownRate = NumberUtils.formatRate(upDownRate, 2, true, "0.00%");
        // Landscape has room for the full labels, while portrait uses the short 额 and 幅.
        if (titleVisible) {
            setLongPressText(date, color, "最新价 ", price, "涨跌额 ", upDown, "涨跌幅 ", upDownRate);
        } else {
            setLongPressText(date, color, "最新价 ", price, "额 ", upDown, "幅 ", upDownRate);
        }
    }

    private void setLongPressText(String date, int color, String title1, String value1, String title2, String value2, String title3, String value3) {
        CharSequence nameSpb = getString(R.string.k_whitespace);
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(title1);
        // Each value gets its own span instance, because Android moves a span object that is set
        // again on the same text rather than copying it.
        applySpan(spb, value1, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whitespace string resource separates the three title and value pairs.
        spb.append(nameSpb).append(title2);
        applySpan(spb, value2, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(nameSpb).append(title3);
        applySpan(spb, value3, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.setLongPressPointText(date, spb);
    }

}
