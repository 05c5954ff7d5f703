/*
 * Shows an industry trend as one line using the crosshair and zoom logic of
 * BaseChartNetWorthFragment. loadData stamps a request id and starts IndustryTrendTask, and a
 * newer load cancels an unfinished one. setTrendData takes a result and either replaces trendList
 * or prepends a further page to it. Each change rebuilds the whole chart from trendList in
 * bindTrendData, then setZoomMode either shows the latest window or keeps the zoom at the join.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.jiajixin.nuwa.Hack;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.IndustryTrendBean;
import com.selroza.stock.chart.task.ChartDataTask;

import java.util.ArrayList;
import java.util.List;

public class IndustryChartFragment extends BaseChartNetWorthFragment {

    protected List<IndustryTrendBean.DataBean> trendList = new ArrayList<>();
    /**
     * Set from the current time on each loadData and reused by later load-more tasks until the
     * next loadData.
     */
    String requestId;
    private ChartDataTask loadTask;

    public IndustryChartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keys must match those read in onCreate: the string becomes title, isLandscape sets
     * fullScreen and the int becomes chartType.
     */
    public static IndustryChartFragment newInstance(String s, boolean isLandscape, int fullChartType) {
        IndustryChartFragment fragment = new IndustryChartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putString("stockUnicode", s);
        bundle.putInt("detailStockType", fullChartType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setLongPressText(String time, int changeColor, String nameOne, String valueOne, String nameTwo, String valueTwo, String nameThree, String valueThree) {
        String space = getString(R.string.k_whitespace);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(nameOne);
        appendSpan(sb, valueOne, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(space).append(nameTwo);
        appendSpan(sb, valueTwo, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(space).append(nameThree);
        appendSpan(sb, valueThree, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.setLongPressPointText(time, sb);
    }

    private void showPriceDetail(String time, String price, String volume, String persent) {
        float val = FormatUtils.toFloat(volume);
        int changeColor = FormatUtils.getChangeColor(context, val);

        String newPrice = FormatUtils.formatNumber(price, decimals, "0.00");
        String newVolume = FormatUtils.formatNumber(volume, decimals, "0.00");
        String newPersent = FormatUtils.formatPercent(persent, 2, "0.00%");

        if (fullScreen) {
            setLongPressText(time, changeColor, "最新价 ", newPrice, "涨跌额 ", newVolume, "涨跌幅 ", newPersent);
        } else {
            setLongPressText(time, changeColor, "最新价 ", newPrice, "额 ", newVolume, "幅 ", newPersent);
        }
    }

    /**
     * Rebuilds entries, the labels, the axis range and the chart data from scratch on every call.
     */
    private void bindTrendData(List<IndustryTrendBean.DataBean> industryTrendData) {
        entries = new ArrayList<>();
        List<String> dateLabels = new ArrayList<>();
        IndustryTrendBean.DataBean dataBean;
        // Starts at index 1, so the first bean is not plotted; an entry's x is its list index
        // minus one, e.g. bean 5 sits at x 4. Beans with an empty trdt are skipped.
        for (int i = 1; i < industryTrendData.size(); i++) {
            dataBean = industryTrendData.get(i);
            float val = FormatUtils.parseFloat(dataBean.cv);
            String date = FormatUtils.formatDate(dataBean.trdt, "yyyy-MM", "");
            if (!StringUtils2.isEmpty(dataBean.trdt)) {
                entries.add(new Entry(val, i - 1, dataBean));
                dateLabels.add(date);
                //用来获得动态的Y轴的范围
                if (entries.size() == 1) {
                    minValue = val;
                    maxValue = val;
                }
                maxValue = val > maxValue ? val : maxValue;
                minValue = val < minValue ? val : minValue;
            }
        }
        YAxis lineYAxis = netWorthChart.getAxisLeft();
        lineYAxis.setAxisMaxValue(maxValue);
        lineYAxis.setAxisMinValue(minValue);
        CombinedData data = new CombinedData(dateLabels);
        LineDataSet lineDataSet = createLineDataSet(entries, "走势数据", getResources().getColor(R.color.chart_line_blue_color));
        data.setData(new LineData(dateLabels, lineDataSet));
        netWorthChart.setData(data);
        // Label skipping and overlay margins are redone after setData, since both depend on the
        // new data.
        updateLabelSkip(netWorthChart);
        updateMargins();
    }

    private void appendTrendData(IndustryTrendBean industryTrendBean, boolean scrollToEdge) {
        // Size before the new page is inserted at the front, e.g. 100 old points plus 50 new gives
        // 100, the x that setZoomMode(true) moves to.
        startOffset = trendList.size();

        trendList.addAll(0, industryTrendBean.data);

        bindTrendData(trendList);
        setZoomMode(scrollToEdge);
    }

    private void loadTrend(boolean append) {
        // An unfinished previous task is cancelled before a new one starts.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelLoad(true);
        }
        loadTask = new IndustryTrendTask(this, context, !append, title, requestId, append);
        loadTask.start();
    }

    @Override
    public void showEntryInfo(Entry e) {
        IndustryTrendBean.DataBean dataBean = (IndustryTrendBean.DataBean) e.getData();
        String time = FormatUtils.formatDate(dataBean.trdt, "yyyy-MM-dd", "");
        String newPrice = dataBean.cv;
        String newVolume = dataBean.change;
        String newPersent = dataBean.changeRange;
        showPriceDetail(time, newPrice, newVolume, newPersent);
    }


    @Override
    public void refreshPosition(int position) {
        // The position is ignored; a load starts only when nothing has been loaded yet.
        if (trendList.isEmpty()) {
            loadTrend(false);
        }
    }

    @Override
    protected void loadData() {
        requestId = String.valueOf(System.currentTimeMillis());
        loadTrend(false);
    }


    public void setTrendData(IndustryTrendBean industryTrendBean, boolean isLoadMore) {
        // Results arriving while the fragment is not added are dropped.
        if (!isAdded()) {
            return;
        }
        netWorthChart.resetTransX();
        if (isLoadMore) {
            // Load-more accepts an empty page, which still rebuilds the chart and moves to the
            // join.
            if (industryTrendBean == null || industryTrendBean.data == null) {
                return;
            }
            netWorthChart.setLastPageCountX();
            appendTrendData(industryTrendBean, true);
        } else {
            // A first load with no points shows the no-data text and leaves the previous trendList
            // in place.
            if (industryTrendBean == null || industryTrendBean.data == null || industryTrendBean.data.size() <= 0) {
                netWorthChart.setNoDataText("暂无数据");
                netWorthChart.invalidate();
            } else {
                trendList.clear();
                appendTrendData(industryTrendBean, false);
            }
        }
    }


    @Override
    public String getStockCode() {
        // Returns a fixed label rather than a stock code.
        return "走势";
    }

    @Override
    protected void loadMoreData() {
        // Load-more runs only while isLoadEnabled is set and keeps the current request id.
        if (isLoadEnabled) {
            loadTrend(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("stockUnicode");
            fullScreen = args.getBoolean("isLandscape");
            chartType = args.getInt("detailStockType");
        }
        // Fixed regardless of the arguments; setupChart reads decimals for the left axis
        // formatter.
        decimals = 2;
        valueFormat = "0.00";
    }
}
