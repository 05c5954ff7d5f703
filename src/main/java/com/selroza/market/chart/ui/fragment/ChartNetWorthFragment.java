/*
 * Shows unit net value (unitNet) as a line chart whose history is loaded in pages. A fresh load
 * from onToggleChanged starts at the current time and replaces dataBeans. Later pulls from
 * resetZoom, made while autoScroll is true, request data up to endTime and insert each page at the
 * front. Every page goes through addNetWorthData, which relabels month boundaries across the whole
 * list and rebuilds the chart from scratch. Long-press details come from updateInfo, which formats
 * the touched point's values into colored spans. endTime, dataBeans and autoScroll are the shared
 * state that links these calls.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.j;
import com.github.mikephil.stock.data.k;
import com.github.mikephil.stock.data.l;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.bean.NetWorthBean;
import com.selroza.market.chart.task.NetWorthTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 净值显示fragment
 */
public class ChartNetWorthFragment extends BaseChartNetWorthFragment {

    /**
     * Each guarded method below asks PatchProxy first; when changeQuickRedirect supports the call, it is
     * dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Latest request; a new load cancels it first if it is still unfinished.
     */
    private NetWorthTask netWorthTask;

    /**
     * onToggleChanged resets this to the current time before a fresh load; each non-empty response
     * then moves it so that the next pull continues from there.
     */
    private long endTime; // 当前加载数据的最有时间，来自上一次接口的结果集的第一项的date

    protected List<String> xLabels = new ArrayList<>();

    /**
     * Holds all loaded points. Each pulled page is inserted at the front, and buildChartData plots
     * the list from index 1 on.
     */
    protected List<NetWorthBean.DataBean> dataBeans = new ArrayList<>();

    /**
     * lastMonth, lastYear and monthCounter are reset at the start of each scan in
     * markMonthBoundaries.
     */
    private int lastMonth = 0;
    private int lastYear = 0;
    /**
     * Counts items scanned since the scan started or since the last labeled boundary; a month
     * change only counts as a boundary once this reaches 11.
     */
    private int monthCounter = 0;

    public static ChartNetWorthFragment newInstance(String stockCode, boolean isFullScreen, String marketType) {
        if (PatchProxy.isSupport(new Object[]{stockCode, new Byte(isFullScreen ? (byte) 1 : (byte) 0), marketType}, null, changeQuickRedirect, true, 3493, new Class[]{String.class, boolean.class, String.class}, ChartNetWorthFragment.class)) {
            return (ChartNetWorthFragment) PatchProxy.accessDispatch(new Object[]{stockCode, new Byte(isFullScreen ? (byte) 1 : (byte) 0), marketType}, null, changeQuickRedirect, true, 3493, new Class[]{String.class, boolean.class, String.class}, ChartNetWorthFragment.class);
        } else {
            ChartNetWorthFragment fragment = new ChartNetWorthFragment();
            // These three keys are the ones onCreate reads back into fields.
            Bundle args = new Bundle();
            args.putBoolean("isLandscape", isFullScreen);
            args.putString("stockCode", stockCode);
            args.putString("stockType", marketType);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 3494, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 3494, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(bundle);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The stock code argument is stored as pattern, which loadNetWorth sends to
            // NetWorthTask.
            pattern = arguments.getString("stockCode");
            isFullScreen = arguments.getBoolean("isLandscape");
            marketType = arguments.getString("stockType");
        }
        // Four decimals match the 0.0000 formats used for the long-press values in showInfoValues.
        decimalDigits = 4;
        priceFormat = "0.0000";
    }

    @Override
    public void onTabSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3495, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3495, new Class[]{int.class}, Void.TYPE);
            return;
        }

        StatisticsUtils.reportEvent(activity, "jdStock_12_201612023_11", "type", "净值");
    }

    @Override
    public String getStockCode() {
        // Returns a fixed label rather than the code from the arguments; the code itself is kept
        // in pattern.
        return "净值";
    }

    @Override
    public void onToggleChanged(boolean isHollow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3496, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3496, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        stockName = stockUnicode;
        // A fresh load starts from now. loadNetWorth(false) leads applyNetWorth to replace
        // dataBeans rather than extend it.
        endTime = System.currentTimeMillis();
        loadNetWorth(false);
    }

    /**
     * 显示净值数据.
     */
    public void applyNetWorth(NetWorthBean model, boolean isPull) {
        if (PatchProxy.isSupport(new Object[]{model, new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3497, new Class[]{NetWorthBean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3497, new Class[]{NetWorthBean.class, boolean.class}, Void.TYPE);
            return;
        }

        // Responses that arrive after the fragment is detached are dropped before they touch the
        // chart.
        if (!isAdded())
            return;

        combinedChart.hideLoading(); // 结束loading

        // onNetWorthLoaded in this class passes only a non-empty model.data, and the pull branch
        // relies on that without checking it again.
        if (isPull) {
            addNetWorthData(model, true);
        } else {
            if (model != null && model.data != null && !model.data.isEmpty()) {
                // A fresh load discards earlier pages, so the chart starts over from this batch.
                dataBeans.clear();
                addNetWorthData(model, false);
            } else {// 没有数据
                combinedChart.setNoDataText("暂无数据");
                combinedChart.invalidate();// 重绘
            }
        }
    }

    // 将数据添加到列表头部并刷新图表
    private void addNetWorthData(NetWorthBean model, boolean isPull) {
        if (PatchProxy.isSupport(new Object[]{model, new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3498, new Class[]{NetWorthBean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3498, new Class[]{NetWorthBean.class, boolean.class}, Void.TYPE);
            return;
        }

        // Records how many points were held before the batch is inserted; for example, 30 held
        // with 20 new ones still gives 30.
        selectedIndex = dataBeans.size();
        // Inserting at index 0 places each pulled batch ahead of the points already held.
        dataBeans.addAll(0, model.data);

        // The scan runs from the end of the list, so the newly inserted items at the front are
        // reached last.
        markMonthBoundaries(dataBeans); // 标记每月的起始
        buildChartData(dataBeans);
        showFooter(isPull);
    }

    /**
     * 给每个月的起始数据日期文字更换为月份.
     *
     * @param list 数据
     */
    private void markMonthBoundaries(List<NetWorthBean.DataBean> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3499, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3499, new Class[]{List.class}, Void.TYPE);
            return;
        }

        lastMonth = 0;
        lastYear = 0;
        monthCounter = 0;
        // Walks from the last index down to 0, so each item is compared with the one after it in
        // list order.
        for (int index = list.size() - 1; index >= 0; index--) {
            checkMonthBoundary(index, list.get(index));
        }
    }

    /**
     * 判断是否是一个月的开始，并保存月份和年，用于进行下一个的判断；
     */
    private void checkMonthBoundary(int index, NetWorthBean.DataBean data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), data}, this, changeQuickRedirect, false, 3500, new Class[]{int.class, NetWorthBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), data}, this, changeQuickRedirect, false, 3500, new Class[]{int.class, NetWorthBean.DataBean.class}, Void.TYPE);
            return;
        }

        // In a yyyy-MM string, characters 0 to 3 give the year and the characters from 5 on give
        // the month.
        String yearMonth = NumberUtils.formatYearMonth(data.date, "yyyy-MM");
        int month = NumberUtils.parseInt(yearMonth.substring(5));
        int year = NumberUtils.parseInt(yearMonth.substring(0, 4));
        // 如果上次的月份与当前这次的月份相同，则不认为新到了一个月，
        boolean reachNewMonth = lastMonth > 0 && lastMonth != month && monthCounter >= 11;

        // reachNewMonth needs a previous item, a different month and at least 11 items since the
        // last label. For example, eleven March items followed by a February one set it at the
        // February item. A change after only five items is ignored, and the new month simply
        // becomes lastMonth.
        lastMonth = month;
        lastYear = year;
        monthCounter++;
        if (!reachNewMonth)
            return;
        // After a boundary the spacing count restarts, so the next label needs another 11 items.
        monthCounter = 0;
        NetWorthBean.DataBean nextItem;
        // The label goes on the item at index + 1, the one scanned just before, which is the first
        // item of the later month in list order. It is read from dataBeans, and when index is the
        // last position there is no such item, so nothing is labeled.
        if (index + 1 < dataBeans.size()) {
            nextItem = dataBeans.get(index + 1);
            nextItem.xTime = NumberUtils.formatYearMonth(nextItem.date, "yyyy-MM");
        }
    }


    /**
     * @param isPull 加载的类型：默认初始化是false；左滑加载时是true
     */
    public void loadNetWorth(final boolean isPull) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3501, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3501, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // Only one request runs at a time; an unfinished one is cancelled first.
        if (netWorthTask != null && netWorthTask.getStatus() != AsyncTask.Status.FINISHED)
            netWorthTask.cancelTask(true);// 取消之前的任务

        // A pull passes false and a fresh load passes true as the second argument. endTime is read
        // at this moment, so it must already hold the value meant for this page.
        netWorthTask = new NetWorthTask(activity, !isPull, pattern, endTime) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetWorthLoaded(NetWorthBean model) {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3491, new Class[]{NetWorthBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3491, new Class[]{NetWorthBean.class}, Void.TYPE);
                    return;
                }

                // An empty page ends auto-loading, because autoScroll set to false makes resetZoom
                // stop requesting. The no-data text appears only when nothing was loaded before,
                // so an existing chart stays visible.
                if (model == null || model.data == null || model.data.isEmpty()) {
                    autoScroll = false;
                    if (dataBeans != null && dataBeans.isEmpty()) {
                        combinedChart.setNoDataText("暂无数据");
                        combinedChart.invalidate();// 重绘
                    }
                    return;
                }

                endTime = model.data.get(0).date;
                applyNetWorth(model, isPull);
            }

            @Override
            public void onLoadFailed(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 3492, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 3492, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                // A failure keeps whatever is already drawn; only an empty chart gets the no-data
                // text.
                if (dataBeans != null && dataBeans.isEmpty()) {
                    combinedChart.setNoDataText("暂无数据");
                    combinedChart.invalidate();// 重绘
                }
            }
        };

        netWorthTask.startTask();
    }

    private void buildChartData(List<NetWorthBean.DataBean> dataBeanList) {
        if (PatchProxy.isSupport(new Object[]{dataBeanList}, this, changeQuickRedirect, false, 3502, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataBeanList}, this, changeQuickRedirect, false, 3502, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Entries are rebuilt for every batch rather than appended, because inserting at the front
        // shifts the x position of every existing point.
        dataEntries = new ArrayList<>();
        final ArrayList<String> xSet = new ArrayList<String>();

        // Starting at 1 skips item 0, so x positions are j - 1. A list of 5 beans yields 4 entries
        // at x 0 to 3. A list of 0 or 1 bean yields none and leaves startX and startY at their
        // previous values.
        for (int j = 1; j < dataBeanList.size(); j++) {
            NetWorthBean.DataBean dataBean = dataBeanList.get(j);
            float unitNet = NumberUtils.toFloat(dataBean.unitNet);
            dataEntries.add(new Entry(unitNet, j - 1, dataBean));// 第一条数据不显示
            xSet.add(dataBean.xTime);
            // Seeding from the first plotted value means the max (startX) and min (startY) come
            // only from plotted points; for example, values 1.02, 0.98 and 1.05 end with startX
            // 1.05 and startY 0.98.
            if (j == 1) {
                startY = unitNet;
                startX = unitNet;
            }
            startX = unitNet > startX ? unitNet : startX;// 找出最大的点
            startY = unitNet < startY ? unitNet : startY;// 找出最小的点
        }

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.e(startX);//重置左侧Y轴的最大值
        leftAxis.d(startY);//重置左侧Y轴的最小值

        j data = new j(xSet);

        int color = getResources().getColor(MarketResources.Color.chart_line_blue_color);
        l lineSetK = createDataSet(dataEntries, "净值数据", color);
        // xSet gives one x label per entry, taken from xTime; the yyyy-MM labels are set only
        // where markMonthBoundaries found a boundary.
        data.a(new k(xSet, lineSetK));

        combinedChart.setData(data);
        // Label spacing and margins depend on the new data, so they are recalculated after
        // setData.
        calculateLabelInterval(combinedChart);
        updateMargins();
    }

    @Override
    public void resetZoom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3503, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3503, new Class[]{}, Void.TYPE);
            return;
        }

        // autoScroll is cleared when a page comes back empty, so once the oldest data has been
        // reached this requests nothing more.
        if (autoScroll) {// 自动加载
            loadNetWorth(true);
        }
    }

    @Override
    public void updateInfo(Entry entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, false, 3504, new Class[]{Entry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, false, 3504, new Class[]{Entry.class}, Void.TYPE);
            return;
        }

        // The cast holds because buildChartData passes each point's DataBean when it creates that
        // point's Entry.
        NetWorthBean.DataBean dataBean = (NetWorthBean.DataBean) entry.g();
        String date = NumberUtils.formatDate(dataBean.date, "yyyy-MM-dd");
        showInfoValues(date, dataBean.unitNet, dataBean.change, dataBean.changeRate);
    }

    private void showInfoValues(String date, String unitNet, String change, String changeRate) {
        if (PatchProxy.isSupport(new Object[]{date, unitNet, change, changeRate}, this, changeQuickRedirect, false, 3505, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date, unitNet, change, changeRate}, this, changeQuickRedirect, false, 3505, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // The color follows the sign of change through getChangeColor and is used for all three
        // values.
        int color = NumberUtils.getChangeColor(activity, NumberUtils.toDouble(change));
        String unitStr = NumberUtils.formatFloat(NumberUtils.toFloat(unitNet), "0.0000");
        String change2Str = NumberUtils.formatDecimal(change, 4, "0.0000");
        // changeRate is a fraction; 0.0123 becomes 1.23 before formatting.
        String rateStr = NumberUtils.formatDouble(NumberUtils.toDouble(changeRate) * 100);
        if (isFullScreen) {
            showInfoSpans(date, color, "净值 ", unitStr, "涨跌额 ", change2Str, "涨跌幅 ", rateStr);
        } else {
            showInfoSpans(date, color, "净值 ", unitStr, "额 ", change2Str, "幅 ", rateStr);
        }
    }

    /**
     * @param date 时间
     */
    private void showInfoSpans(String date, int color, String key1, String value1, String key2, String value2, String key3, String value3) {
        if (PatchProxy.isSupport(new Object[]{date, new Integer(color), key1, value1, key2, value2, key3, value3}, this, changeQuickRedirect, false, 3506, new Class[]{String.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date, new Integer(color), key1, value1, key2, value2, key3, value3}, this, changeQuickRedirect, false, 3506, new Class[]{String.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Keys stay plain text and only the values get the color span; the pairs are joined by the
        // k_whitespace string.
        String separator = getString(MarketResources.Strings.k_whitespace);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(key1);
        applySpan(ssb, value1, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(separator).append(key2);
        applySpan(ssb, value2, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(separator).append(key3);
        applySpan(ssb, value3, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chartTabLayout.setLongPressPointText(date, ssb);
    }
}
