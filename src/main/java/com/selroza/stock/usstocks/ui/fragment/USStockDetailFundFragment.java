/*
 * Shows fund distribution for the stock named in the arguments: one pie chart per distribution
 * area, an optional top-holdings list and an update date. onCreate reads the title and stock code;
 * onViewCreated binds the views and starts loading through loadData, which cancels any unfinished
 * task and runs a new FundDataTask. bindData renders a loaded bean: with no areas it shows the
 * empty view, otherwise it rebuilds the pie container from buildPieView, which applies styleChart
 * and then fillChart, and fills the top list. getContentHeight measures the layout once and caches
 * it until resetHeight clears it.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.usstocks.adapter.USStockFundTopAdapter;
import com.selroza.stock.usstocks.bean.USStockDetailFundBean;
import com.selroza.stock.usstocks.task.USStockDetailFundTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class USStockDetailFundFragment extends BaseFragment {

    /**
     * Area covered by statusView while loading or empty.
     */
    private LinearLayout fundContainer;
    /**
     * Most recent load task; loadData replaces it on each call.
     */
    private USStockDetailFundTask loadTask;
    private String titleName;
    private String stockCode;

    private LinearLayout fundLayout;
    private LoadingHelper statusView;

    private TextView updateTimeView;
    private LinearLayout pieContainer;
    private LinearLayout topContainer;
    private SimpleListView topListView;
    private USStockFundTopAdapter topAdapter;

    /**
     * 0 means not measured yet; resetHeight sets it back to 0 to force a new measurement.
     */
    private int cachedHeight;

    public static USStockDetailFundFragment newInstance(String titleName, String stockCode) {
        USStockDetailFundFragment fragment = new USStockDetailFundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_name", titleName);
        bundle.putString("stockCode", stockCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us_stock_detail_fund, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupListeners();
        // Must follow bindViews, because the task is given statusView, and relies on stockCode
        // having been read in onCreate.
        loadInitialData();
    }

    private void bindViews(View view) {
        fundContainer = (LinearLayout) view.findViewById(R.id.ll_us_stock_detail_fund);
        fundLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_detail_fund_layout);
        pieContainer = (LinearLayout) view.findViewById(R.id.ll_us_stock_detail_pie);
        topContainer = (LinearLayout) view.findViewById(R.id.ll_us_stock_detail_top);
        updateTimeView = (TextView) view.findViewById(R.id.tv_us_stock_detail_update_time);

        topListView = (SimpleListView) view.findViewById(R.id.rv_us_stock_detail_top_list);
        topAdapter = new USStockFundTopAdapter(activity);
        topListView.setAdapter(topAdapter);

        statusView = new LoadingHelper(activity, fundContainer);
        // The same empty message is used again by showEmpty.
        statusView.setEmptyMessage(activity.getResources().getString(R.string.etf_detail_empty));
    }

    private void setupListeners() {
        topListView.setOnItemClickListener(new FundTopItemClickListener(this));
    }

    private void loadInitialData() {
        loadData();
    }

    private void loadData() {
        // A pending or running task is cancelled before the new task replaces it in loadTask.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        loadTask = new FundDataTask(this, activity, false, stockCode);
        loadTask.exec();
        loadTask.setEmptyView(statusView);
    }

    /**
     * Does nothing when the views have not been bound yet.
     */
    final void showEmpty() {
        if (statusView != null) {
            statusView.showEmptyView(activity.getResources().getString(R.string.etf_detail_empty));
        }
    }

    private void bindData(USStockDetailFundBean data) {
        if (statusView != null) {
            statusView.hideAll();
        }
        // data.upt is read as epoch milliseconds; the date is set even when the area list turns
        // out to be empty.
        updateTimeView.setText(activity.getResources().getString(R.string.etf_detail_update_time, FormatUtils.formatDate(new Date(data.upt), "yyyy-MM-dd")));
        // In the empty case the pie and top-list containers keep whatever they already showed.
        if (data.info == null || data.info.isEmpty()) {
            showEmpty();
        } else {
            pieContainer.setVisibility(View.VISIBLE);
            // Old charts are removed so a repeated bind does not append a second set.
            pieContainer.removeAllViews();
            List<USStockDetailFundBean.DataBean> list = data.info;
            for (int i = 0; i < list.size(); i++) {
                View chartView = buildPieView(list.get(i));
                // buildPieView returns null for an area with no items, and that area is skipped.
                if (chartView != null) {
                    pieContainer.addView(chartView);
                }
            }
            setTopList(data.tptisList);
        }
    }

    private View buildPieView(USStockDetailFundBean.DataBean area) {
        View chartView = null;
        // Builds a chart only for a non-null area with at least one item.
        if (area != null && area.items != null && !area.items.isEmpty()) {
            chartView = View.inflate(activity, R.layout.view_us_stock_detail_fund_pie, null);
            TextView distributeView = (TextView) chartView.findViewById(R.id.tv_us_stock_detail_distribute);
            PieChart pieChart = (PieChart) chartView.findViewById(R.id.pie_us_stock_detail_chart);
            distributeView.setText(area.title);

            styleChart(pieChart);
            fillChart(pieChart, area.subTitle, area.items);
        }
        return chartView;
    }

    private void styleChart(PieChart pieChart) {
        // MPAndroidChart then shows each slice as its share of the total, so raw values need not
        // sum to 1.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 5, 5, 5);

        pieChart.setDrawCenterText(true);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // Touch is off, so the chart is display-only.
        pieChart.setTouchEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(70f);

        pieChart.setHoleColor(Color.TRANSPARENT);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setTransparentCircleRadius(58f);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);

        // Slices sweep in over 1400 ms with an ease-in-out curve.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Slice labels are off, so names and percentages appear only in the legend.
        pieChart.setDrawSliceText(false);

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setTextSize(12f);
        l.setForm(Legend.LegendForm.CIRCLE);
        // The legend may take at most 40% of the chart width; fillChart uses this share to size
        // legend labels.
        l.setMaxSizePercent(0.4f);
        l.setUseMaxSize(true);
        pieChart.setNoDataText("数据加载中...");

    }

    private void fillChart(PieChart chart, String centerTitle, List<KeyValueLabelBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int size = items.size();
        // Pixel width left for a legend label: the screen width minus two margin_10 margins, times
        // the legend's 0.4 share, minus the legend x offset and the right extra offset; for a
        // 1080px screen and 30px margins that is 1020 × 0.4 = 408 before the offsets.
        int maxWidth = (int) ((ScreenUtils.getInstance(activity).getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.margin_10) * 2) * chart.getLegend().getMaxSizePercent() - chart.getLegend().getXOffset() - chart.getExtraRightOffset());

        // The label paint gets the legend text size so labels are measured at the size they are
        // drawn.
        Paint paint = chart.getLegendRenderer().getLabelPaint();
        paint.setTextSize(chart.getLegend().getTextSize());

        for (int i = 0; i < size; i++) {
            KeyValueLabelBean item = items.get(i);
            String percentage;
            // An empty value shows " 0%"; otherwise two spaces precede the formatted percent of
            // value × 100, and a four-character result (length 6 with spaces) gets one more space
            // so it lines up with five-character ones at length 7.
            if (TextUtils.isEmpty(item.getValue())) {
                percentage = " 0%";
            } else {
                percentage = "  " + FormatUtils.formatPercent(FormatUtils.parseDouble(item.getValue()) * 100);
                if (percentage.length() == 6) {
                    percentage = " " + percentage;
                }
            }
            // The slice keeps the raw value, or 0 when empty; percent mode turns it into a share
            // of the total.
            yVals1.add(new Entry(TextUtils.isEmpty(item.getValue()) ? 0 : FormatUtils.parseFloat(item.getValue()), i));
            xVals.add(FormatUtils.buildLegendLabel(activity, paint, maxWidth, percentage, item.getName()));
            // A non-empty label holds a color string for Color.parseColor, which throws
            // IllegalArgumentException if it cannot parse it; otherwise the palette is cycled by
            // index, e.g. with 5 palette colors item 6 takes color 6 % 5 = 1.
            if (TextUtils.isEmpty(item.getLable())) {
                int[] backColors = activity.getResources().getIntArray(R.array.us_stock_detail_pie);
                colors.add(backColors[i % backColors.length]);
            } else {
                colors.add(Color.parseColor(item.getLable()));
            }
        }
        // The data set has no label of its own; legend names come from xVals.
        PieDataSet dataSet = new PieDataSet(yVals1, null);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        // The area's subtitle sits in the hole as the center text.
        chart.setCenterText(buildCenterText(centerTitle));

        chart.setData(data);

        // Forces a redraw with the new data.
        chart.invalidate();
    }

    /**
     * An empty or null list hides the whole top block; with no adapter the block keeps its current
     * visibility.
     */
    private void setTopList(List<KeyValueLabelBean> tptisList) {
        if (tptisList == null || tptisList.isEmpty()) {
            topContainer.setVisibility(View.GONE);
        } else {
            if (topAdapter == null) {
                return;
            }
            topContainer.setVisibility(View.VISIBLE);
            topAdapter.refresh(tptisList);
        }
    }

    /**
     * A null subtitle becomes an empty string, and the span then covers the range 0 to 0.
     */
    private SpannableString buildCenterText(String subTitle) {
        if (subTitle == null) {
            subTitle = "";
        }
        SpannableString ss = new SpannableString(subTitle);
        // Enlarges the whole subtitle to 1.3 times the base text size.
        ss.setSpan(new RelativeSizeSpan(1.3f), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Same measure-once scheme as the other detail fragments: 0 triggers an UNSPECIFIED measure,
     * and later calls reuse the cached height.
     */
    public int getContentHeight() {
        if (cachedHeight == 0 && fundLayout != null) {
            fundLayout.measure(0, 0);
            cachedHeight = fundLayout.getMeasuredHeight();
        }
        return cachedHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleName = getArguments().getString("title_name");
            stockCode = getArguments().getString("stockCode");
        }
    }

    /**
     * The next getContentHeight call measures again, e.g. after new data changes the layout.
     */
    public void resetHeight() {
        cachedHeight = 0;
    }
}
