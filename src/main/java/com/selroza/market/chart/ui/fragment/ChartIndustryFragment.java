/*
 * Shows an industry or concept board's trend as a single line chart, and shows the values of a
 * touched point in the tab layout. onToggleChanged starts a fresh load from the current time,
 * which replaces trendList. resetZoom, while autoScroll holds, asks for another batch starting
 * from the requestTime kept from the last success, and inserts that batch ahead of the points
 * already in trendList. After every load the whole list is rescanned to place month labels, then
 * rebuilt into chart entries with the y bounds, and the zoom mode is set. A new load cancels any
 * unfinished IndustryTrendTask first.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.j;
import com.github.mikephil.stock.data.k;
import com.github.mikephil.stock.data.l;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.bean.IndustryTrendBean;
import com.selroza.market.chart.task.IndustryTrendTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ChartIndustryFragment extends BaseChartNetWorthFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every point on the chart. A zoom batch is inserted ahead of the existing points, and a
     * non-zoom load clears the list first. markMonth writes labels into this list directly, so it
     * must be the same list that markMonthBoundaries scans.
     */
    protected List<IndustryTrendBean.DataBean> trendList = new ArrayList<>();

    /**
     * The request in flight, kept so that loadTrend can cancel it before it starts another.
     */
    private IndustryTrendTask trendTask;

    /**
     * Scan state for markMonth; markMonthBoundaries sets all three to zero before each pass.
     */
    private int lastMonth = 0;
    private int lastYear = 0;
    private int monthCounter = 0;
    /**
     * Time value sent with each request. It is the current time in milliseconds after
     * onToggleChanged, then the trdt of the first point of the last non-empty batch, so the next
     * zoom request continues from there.
     */
    private String requestTime;

    /**
     * Read from the arguments with a default of 1; only initChart uses it, to pick the page name
     * of the statistics event.
     */
    private int detailType;

    /**
     * @param detailType 主要判断三个是否是行业板块的走势和分时
     */
    public static ChartIndustryFragment newInstance(String unicode, boolean fullScreen, String stockType, int detailType) {
        // When changeQuickRedirect supports a call, PatchProxy.accessDispatch handles it and the body
        // below is skipped. Every method in this file opens with the same guard under its own
        // numeric id.
        if(PatchProxy.isSupport(new Object[]{unicode,new Byte(fullScreen?(byte)1:(byte)0),stockType,new Integer(detailType)},null,changeQuickRedirect,true,3462,new Class[]{String.class,boolean.class,String.class,int.class},ChartIndustryFragment.class)){
            return (ChartIndustryFragment) PatchProxy.accessDispatch(new Object[]{unicode,new Byte(fullScreen?(byte)1:(byte)0),stockType,new Integer(detailType)},null,changeQuickRedirect,true,3462,new Class[]{String.class,boolean.class,String.class,int.class},ChartIndustryFragment.class);
        }
        ChartIndustryFragment fragment = new ChartIndustryFragment();
        // These keys are the ones onCreate reads back, so renaming one means changing both places.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", fullScreen);
        bundle.putString("stockUnicode", unicode);
        bundle.putString("stockType", stockType);
        bundle.putInt("detailType",detailType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3463,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3463,new Class[]{Bundle.class},Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockUnicode = bundle.getString("stockUnicode");
            isFullScreen = bundle.getBoolean("isLandscape");
            marketType = bundle.getString("stockType");
            // A missing key gives 1; only 0 and 1 produce a page name in initChart.
            detailType = bundle.getInt("detailType", 1);
        }
        decimalDigits = 2; //默认2
        priceFormat = "0.00";
    }

    @Override
    public void onToggleChanged(boolean isFullScreen) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isFullScreen?(byte)1:(byte)0)},this,changeQuickRedirect,false,3464,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen?(byte)1:(byte)0)},this,changeQuickRedirect,false,3464,new Class[]{boolean.class},Void.TYPE);
            return;
        }
        stockName = stockUnicode;
        // The request restarts from now and runs as a non-zoom load, so trendList is cleared
        // before the new points are added.
        requestTime = String.valueOf(System.currentTimeMillis());
        loadTrend(false);
    }

    private void loadTrend(final boolean isZoom) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isZoom?(byte)1:(byte)0)},this,changeQuickRedirect,false,3465,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isZoom?(byte)1:(byte)0)},this,changeQuickRedirect,false,3465,new Class[]{boolean.class},Void.TYPE);
            return;
        }
        // An unfinished earlier task is cancelled with cancelTask(true) before the new one is
        // created, so trendTask always refers to the newest request.
        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            trendTask.cancelTask(true);
        }
        // isZoom decides what the callbacks do with the reply; its negation is passed to the task
        // as the second argument.
        trendTask = new IndustryTrendTask(activity, !isZoom, stockUnicode, requestTime) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(IndustryTrendBean bean) {
                if(PatchProxy.isSupport(new Object[]{bean},this,changeQuickRedirect,false,3460,new Class[]{IndustryTrendBean.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{bean},this,changeQuickRedirect,false,3460,new Class[]{IndustryTrendBean.class},Void.TYPE);
                    return;
                }
                if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                    // requestTime takes the first point's trdt before showTrend runs, so a later
                    // resetZoom asks for data from that point.
                    requestTime = bean.data.get(0).trdt + "";
                    showTrend(bean, isZoom);
                } else {
                    // An empty reply turns autoScroll off, so resetZoom stops asking for more
                    // batches. The no-data text appears only when nothing has been plotted yet, so
                    // points already shown stay on the chart.
                    autoScroll = false;
                    if (trendList != null && trendList.isEmpty()) { //第一次没有任何数据
                        combinedChart.setNoDataText("暂无数据");
                        combinedChart.invalidate();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,3461,new Class[]{String.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,3461,new Class[]{String.class},Void.TYPE);
                    return;
                }
                // A failure leaves autoScroll and any plotted points as they are.
                if (trendList != null && trendList.isEmpty()) { //无数据
                    combinedChart.setNoDataText("暂无数据");
                    combinedChart.invalidate();
                }
            }
        };
        trendTask.exec();
    }

    public void showTrend(IndustryTrendBean bean, boolean isZoom) {
        if(PatchProxy.isSupport(new Object[]{bean,new Byte(isZoom?(byte)1:(byte)0)},this,changeQuickRedirect,false,3466,new Class[]{IndustryTrendBean.class,boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{bean,new Byte(isZoom?(byte)1:(byte)0)},this,changeQuickRedirect,false,3466,new Class[]{IndustryTrendBean.class,boolean.class},Void.TYPE);
            return;
        }
        // A reply that arrives after the fragment is no longer added is dropped.
        if (isAdded()) {
            combinedChart.B();
            // A zoom load inserts the batch ahead of the current points; any other load replaces
            // them, and an empty bean on that path shows the no-data text instead.
            if (isZoom) {
                appendTrend(bean, true);
            } else {
                if (bean != null && bean.data != null && bean.data.size() > 0) {
                    trendList.clear();
                    appendTrend(bean, false);
                } else {
                    combinedChart.setNoDataText("暂无数据");
                    combinedChart.invalidate();
                }
            }
        }
    }

    private void appendTrend(IndustryTrendBean bean, boolean animated) {
        if(PatchProxy.isSupport(new Object[]{bean,new Byte(animated?(byte)1:(byte)0)},this,changeQuickRedirect,false,3467,new Class[]{IndustryTrendBean.class,boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{bean,new Byte(animated?(byte)1:(byte)0)},this,changeQuickRedirect,false,3467,new Class[]{IndustryTrendBean.class,boolean.class},Void.TYPE);
            return;
        }
        // Stores the point count from before the batch is inserted. For example, 30 shown points
        // and a 20-point batch give selectedIndex 30 and a list of 50.
        selectedIndex = trendList.size();
        trendList.addAll(0, bean.data);
        // Labels are recomputed over the whole list because the insertion shifts every index, and
        // a month run can now cross the join between batches.
        markMonthBoundaries(trendList);
        buildChart(trendList);
        setZoomMode(animated);
    }

    private void markMonthBoundaries(List<IndustryTrendBean.DataBean> list) {
        if(PatchProxy.isSupport(new Object[]{list},this,changeQuickRedirect,false,3468,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list},this,changeQuickRedirect,false,3468,new Class[]{List.class},Void.TYPE);
            return;
        }
        lastMonth = 0;
        lastYear = 0;
        monthCounter = 0;
        // The scan runs from the last index down to 0. markMonth labels index + 1, a point this
        // loop has already cleared, so a label written there is not wiped again later in the same
        // pass.
        for (int i = list.size() - 1; i >= 0; --i) {
            list.get(i).xTime = null;
            markMonth(i, list.get(i));
        }
    }

    private void markMonth(int index, IndustryTrendBean.DataBean data) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index),data},this,changeQuickRedirect,false,3469,new Class[]{int.class,IndustryTrendBean.DataBean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(index),data},this,changeQuickRedirect,false,3469,new Class[]{int.class,IndustryTrendBean.DataBean.class},Void.TYPE);
            return;
        }
        // Only the year and month of trdt are used: the month is parsed from position 5 of the
        // "yyyy-MM" text and the year from its first four characters.
        String date = NumberUtils.formatDate(data.trdt, "yyyy-MM");
        int month = NumberUtils.toInt(date.substring(5));
        int year = NumberUtils.toInt(date.substring(0, 4));
        boolean mark = false;
        // monthCounter counts points, not months, and a month change gets a label only after at
        // least 11 points since the last label. For example, with 12 points of one month followed
        // by a point of another, the 13th point sees a counter of 12 and marks. A change seen
        // earlier produces no label, because lastMonth is updated either way.
        if (lastMonth > 0) {
            if (lastMonth != month && monthCounter >= 11) {
                mark = true;
            }
        }
        lastMonth = month;
        lastYear = year;
        monthCounter++;
        if (mark) {
            monthCounter = 0;
            // The label goes on index + 1, the point of the month scanned just before. Labels from
            // an earlier scan are cleared in markMonthBoundaries before each scan.
            if (index + 1 < trendList.size()) {
                IndustryTrendBean.DataBean nextData = trendList.get(index + 1);
                nextData.xTime = NumberUtils.formatDate(nextData.trdt, "yyyy-MM");
            }
        }
    }

    private void buildChart(List<IndustryTrendBean.DataBean> list) {
        if(PatchProxy.isSupport(new Object[]{list},this,changeQuickRedirect,false,3470,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list},this,changeQuickRedirect,false,3470,new Class[]{List.class},Void.TYPE);
            return;
        }
        // Entries start at list index 1, so the point at index 0 is not plotted, and each entry's
        // x is its list index minus 1. Each DataBean is passed along with its entry for
        // updateInfo.
        dataEntries = new ArrayList<>();
        ArrayList<String> xLabel = new ArrayList<>();
        for (int i = 1; i < list.size(); i++) {
            IndustryTrendBean.DataBean data = list.get(i);
            float value = NumberUtils.toFloat(data.cv);
            dataEntries.add(new Entry(value, i - 1, data));
            xLabel.add(data.xTime);

            // The first entry sets both bounds; after that startX keeps the largest value and
            // startY the smallest. For example, values 3, 1, 4 give startX 4 and startY 1. With
            // fewer than two points the loop does not run, and both keep their earlier values.
            if (i == 1) {
                startY = value;
                startX = value;
            }
            startX = value > startX ? value : startX;
            startY = value < startY ? value : startY;
        }

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.e(startX);
        leftAxis.d(startY);

        // The x labels are the xTime values from markMonth, in the same order as the entries, and
        // null for points without a label.
        j data = new j(xLabel);
        l lineDataSet = createDataSet(dataEntries, "走势数据", getResources().getColor(MarketResources.Color.chart_line_blue_color));
        data.a(new k(xLabel, lineDataSet));

        combinedChart.setData(data);
        // Label spacing and margins are worked out after setData, so they use the new data.
        calculateLabelInterval(combinedChart);
        updateMargins();
    }

    @Override
    public void onTabSelected(int index) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index)},this,changeQuickRedirect,false,3471,new Class[]{int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(index)},this,changeQuickRedirect,false,3471,new Class[]{int.class},Void.TYPE);
            return;
        }
        // Selecting a tab only records a statistics event; the chart data is not reloaded.
        initChart();
    }

    @Override
    public String getStockCode() {
        // Returns a fixed label, not a code from the arguments.
        return "走势";
    }

    @Override
    public void resetZoom() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3472,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3472,new Class[0],Void.TYPE);
            return;
        }
        // Each call made while autoScroll holds fetches the batch that starts at requestTime and
        // inserts it ahead of the shown points.
        if (autoScroll) {
            loadTrend(true);
        }
    }

    @Override
    public void updateInfo(Entry entry) {
        if(PatchProxy.isSupport(new Object[]{entry},this,changeQuickRedirect,false,3473,new Class[]{Entry.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{entry},this,changeQuickRedirect,false,3473,new Class[]{Entry.class},Void.TYPE);
            return;
        }
        // buildChart creates every entry with its DataBean as the third constructor argument, and
        // this cast relies on that.
        IndustryTrendBean.DataBean tag = (IndustryTrendBean.DataBean) entry.g();
        showInfoValues(NumberUtils.formatTime(tag.trdt + "", "yyyy-MM-dd", ""), tag.cv, tag.change, tag.changeRange);
    }

    private void showInfoValues(String time, String price, String change, String changeRange) {
        if(PatchProxy.isSupport(new Object[]{time,price,change,changeRange},this,changeQuickRedirect,false,3474,new Class[]{String.class,String.class,String.class,String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{time,price,change,changeRange},this,changeQuickRedirect,false,3474,new Class[]{String.class,String.class,String.class,String.class},Void.TYPE);
            return;
        }
        // One color, chosen from the change value, is used for the price, the change and the
        // percentage alike.
        int color = NumberUtils.getChangeColor(activity, NumberUtils.toNumber(change));
        price = NumberUtils.formatDecimal(price, decimalDigits, "0.00");
        change = NumberUtils.formatDecimal(change, decimalDigits, "0.00");
        changeRange = NumberUtils.formatPercent(changeRange, 2, "0.00%");
        // Full screen uses the longer titles; the narrow layout shortens the two change titles.
        if (isFullScreen) {
            showInfoSpans(time, color, "最新价 ", price, "涨跌额 ", change, "涨跌幅 ", changeRange);
        } else {
            showInfoSpans(time, color, "最新价 ", price, "额 ", change, "幅 ", changeRange);
        }
    }

    private void showInfoSpans(String time, int color, String titlePrice, String price,
                               String titleChange, String change, String titleChangeRange, String changeRange) {
        if(PatchProxy.isSupport(new Object[]{time,new Integer(color),titlePrice,price,titleChange,change,titleChangeRange,changeRange},this,changeQuickRedirect,false,3475,new Class[]{String.class,int.class,String.class,String.class,String.class,String.class,String.class,String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{time,new Integer(color),titlePrice,price,titleChange,change,titleChangeRange,changeRange},this,changeQuickRedirect,false,3475,new Class[]{String.class,int.class,String.class,String.class,String.class,String.class,String.class,String.class},Void.TYPE);
            return;
        }
        // The text is built as a title, a colored value and a space, repeated for the three
        // values. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edge out of that span.
        String space = getString(MarketResources.Strings.k_whitespace);
        SpannableStringBuilder showInfoBuilder = new SpannableStringBuilder();

        showInfoBuilder.append(titlePrice);
        applySpan(showInfoBuilder, price, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showInfoBuilder.append(space)
                .append(titleChange);
        applySpan(showInfoBuilder, change, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showInfoBuilder.append(space)
                .append(titleChangeRange);
        applySpan(showInfoBuilder, changeRange, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chartTabLayout.setLongPressPointText(time, showInfoBuilder);
    }

    private void initChart() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3476,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3476,new Class[0],Void.TYPE);
            return;
        }
        String pageName = "";
        // Only detailType 0 and 1 set a page name; any other value sends an empty string.
        switch (detailType) {
            case 0:
                pageName = detailType == 1 ? "行业板块-分时" : "概念板块-分时";
                break;
            case 1: //走势
                pageName = detailType == 1 ? "行业板块-走势" : "概念板块-走势";
                break;
        }
        StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_11", "type", pageName);
    }
}
