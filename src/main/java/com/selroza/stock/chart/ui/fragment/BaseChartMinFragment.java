/*
 * Draws an intraday minute chart: a price line chart with an optional average line, a volume bar
 * chart under it, a pulsing marker on the latest price point, and a long-press crosshair with
 * value labels. onCreate reads the mode flags from the arguments. loadMinData starts a task, and
 * onMinDataLoaded, which updateLastPoint also calls, runs buildChartData. buildChartData fills the
 * shared entry lists and bounds and calls the abstract hooks setPriceRange and updateChartData,
 * after which setupVolumeChart and setupPriceChart render the results. The marker is driven by
 * delayed Handler messages. Long-press drags map screen x to a data index and screen y to axis
 * values.
 */
package com.selroza.stock.chart.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jdjr.charts.JDCombinedChart;
import com.github.mikephil.charting.jdjr.data.JDFundBarDataSet;
import com.github.mikephil.charting.jdjr.formatter.JDVolumeValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jd.stock.R;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USDataMinBean;
import com.selroza.stock.chart.bean.USStockDetailMinBean;
import com.selroza.stock.chart.task.ChartDataTask3;
import com.selroza.stock.chart.task.ChartRequestTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时图基础Fragment，包括价格图（JDCombinedChart）和成交量柱图（BarChart）
 */
public abstract class BaseChartMinFragment extends BaseChartFragment {

    /*分时数据对象*/
    protected USStockDetailMinBean minData;

    /**
     * 价格图的实例
     */
    protected JDCombinedChart priceChart;
    /**
     * 柱状图的实例
     */
    protected BarChart volumeChart;
    // 成交量数据集合
    protected List<BarEntry> barEntries = new ArrayList<>();
    // x坐标轴Label集合
    protected List<String> xLabels = new ArrayList<>();
    //最高价格
    protected float maxPrice = 0.f;
    /* 最低价格 */
    protected float minPrice = 0.f;

    // 柱子最高值
    protected float maxVolume = 0.f;
    // 最高涨跌幅
    protected float maxChangeRate = 0.f;
    // 最低涨跌幅
    protected float maxChangeRateMin = 0.f;

    /**
     * 0 gives time labels in "HH:mm" and a crosshair placeholder of "00:00". Any other value uses
     * "MM-dd HH:mm". The value 1 also stops setupPriceChart from starting the pulsing marker.
     */
    protected int dayType = 0;
    // 是否显示均线
    protected boolean showAverage = false;
    // 是否显示5档行情
    protected boolean showFiveLevel;
    // 分段数量
    protected int segmentCount;
    // 每段的点数
    protected int pointsPerSegment;
    // 日期数据
    private List<String> dateLabels = new ArrayList<>();
    // 价格entry集合，多个数据集合
    private List<List<Entry>> priceSegments = new ArrayList<>();
    // 价格entry集合，用于十字线点击事件
    private List<Entry> allPriceEntries = new ArrayList<>();
    // 均价entry集合，多个数据集合
    private List<List<Entry>> avgSegments = new ArrayList<>();

    /* 昨收价格 */
    protected float preClose;
    protected float extraOffset = 0.f;

    //x坐标轴文字
    protected TextView tvXAxis1, tvXAxis2, tvXAxis3, tvXAxis4, tvXAxis5;

    // 坐标轴竖线
    protected View verticalLine1, verticalLine2, verticalLine3, verticalLine4, verticalLine5;

    protected View dividerLayout;
    private View emptyLine;
    private View chartLayout;
    private View xAxisLayout;
    /**
     * blingImage is only moved to the latest price point. blingImage2 is moved to the same point
     * and then scaled and faded in, which makes the pulse.
     */
    private ImageView blingImage;
    //脉动图
    ImageView blingImage2;

    /**
     * In fullScreen the left and right layouts show five price levels and five change-rate levels.
     * In portrait those layouts are hidden and only the four portrait max/min texts are filled.
     */
    private View leftAxisLayout;
    private TextView maxPriceText;
    private TextView middleUpPriceText;
    private TextView middlePriceText;
    private TextView middleDownPriceText;
    private TextView minPriceText;
    private TextView volumeLeftText;
    private TextView volumeUnitText;
    private TextView leftBarText;
    private View rightAxisLayout;
    private TextView maxRangeText;
    private TextView middleUpRangeText;
    private TextView middleRangeText;
    private TextView middleDownRangeText;
    private TextView minRangeText;
    private TextView portraitLeftMaxText;
    private TextView portraitLeftMinText;
    private TextView portraitRightMaxText;
    private TextView portraitRightMinText;
    private TextView longRightAxisValue;

    /*分时数据请求任务*/
    protected ChartDataTask3 minDataTask;
    /**
     * Kept so that a new loadKData call can cancel a task that has not finished yet.
     */
    private ChartRequestTask kDataTask;

    /**
     * Created in onCreate. startBling posts what=0 and stopBling posts what=1, both with a 100 ms
     * delay.
     */
    private MinChartHandler chartHandler;

    protected int step = 1;
    /**
     * The two marker sizes and parentTop are read from dimension resources in createChartView.
     * They are used to centre the markers on a chart point and to shift them into container
     * coordinates.
     */
    private float blingSize = 0;
    private float blingSize2 = 0;
    private float parentTop = 0;
    /**
     * Set by updateBlingState and cleared by stopBling, so repeated data updates do not start
     * another pulse chain while one is running.
     */
    private boolean blingRunning = false;

    /**
     * initFromArguments runs only when arguments exist, and it runs after the base flags are read,
     * so a subclass can rely on dayType, fullScreen and chartType there. adjustPrecision and the
     * handler are set up in every case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dayType = bundle.getInt("type");
            fullScreen = bundle.getBoolean("isLandscape");
            showAverage = bundle.getBoolean("isShowAvg");
            showFiveLevel = bundle.getBoolean("isShowFive");
            chartType = bundle.getInt("detailStockType");
            initFromArguments();
        }
        adjustPrecision();
        chartHandler = new MinChartHandler(this);
    }

    /**
     * 从参数中获取数据的初始化
     */
    protected abstract void initFromArguments();

    /**
     * initViews must run before the touch listener and the dimensions are set. The touch listener
     * is attached to the container because both charts have touch turned off in initCharts.
     */
    @Override
    protected View createChartView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_chart_min, null, false);
        //初始化View
        initViews(view);
        chartLayout = view.findViewById(R.id.kLayout);
        chartLayout.setOnTouchListener(new TouchListener(this));
        blingSize = getResources().getDimension(R.dimen.min_chart_bling_wh);
        blingSize2 = getResources().getDimension(R.dimen.min_chart_bling_wh2);
        parentTop = getResources().getDimension(R.dimen.min_chart_parent_top);
        return view;
    }

    /**
     * Besides this class's own views, it assigns the inherited crosshair fields. Going by the view
     * ids, volumeText holds the vertical crosshair line, timeText the horizontal line, priceText
     * the left value label and nameText the time label.
     */
    protected void initViews(View view) {
        initCharts(view);
        emptyLine = view.findViewById(R.id.v_stock_detail_empty_line);
        blingImage = (ImageView) view.findViewById(R.id.blingImage);
        blingImage2 = (ImageView) view.findViewById(R.id.blingImage2);
        xAxisLayout = view.findViewById(R.id.xAxisLayout);

        tvXAxis1 = (TextView) view.findViewById(R.id.tv_x_axis_1);
        tvXAxis2 = (TextView) view.findViewById(R.id.tv_x_axis_2);
        tvXAxis3 = (TextView) view.findViewById(R.id.tv_x_axis_3);
        tvXAxis4 = (TextView) view.findViewById(R.id.tv_x_axis_4);
        tvXAxis5 = (TextView) view.findViewById(R.id.tv_x_axis_5);

        verticalLine1 = view.findViewById(R.id.v_ver_line_1);
        verticalLine2 = view.findViewById(R.id.v_ver_line_2);
        verticalLine3 = view.findViewById(R.id.v_ver_line_3);
        verticalLine4 = view.findViewById(R.id.v_ver_line_4);
        verticalLine5 = view.findViewById(R.id.v_ver_line_5);

        dividerLayout = view.findViewById(R.id.dividerHorizontalLayout);
        leftAxisLayout = view.findViewById(R.id.leftAxisLayout);
        maxPriceText = (TextView) view.findViewById(R.id.tv_stock_detail_min_max_price);
        middleUpPriceText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_up_price);
        middlePriceText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_price);
        middleDownPriceText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_down_price);
        minPriceText = (TextView) view.findViewById(R.id.tv_stock_detail_min_min_price);
        volumeLeftText = (TextView) view.findViewById(R.id.tv_stock_detail_k_vol_left);
        volumeUnitText = (TextView) view.findViewById(R.id.tv_stock_detail_k_vol_unit);
        leftBarText = (TextView) view.findViewById(R.id.portraitLeftBarText);
        rightAxisLayout = view.findViewById(R.id.rightAxisLayout);

        maxRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_min_max_range);
        middleUpRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_up_range);
        middleRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_range);
        middleDownRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_min_middle_down_range);
        minRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_min_min_range);
        portraitLeftMaxText = (TextView) view.findViewById(R.id.portraitLeftMaxText);
        portraitLeftMinText = (TextView) view.findViewById(R.id.portraitLeftMinText);
        portraitRightMaxText = (TextView) view.findViewById(R.id.portraitRightMaxText);
        portraitRightMinText = (TextView) view.findViewById(R.id.portraitRightMinText);

        longPressLayout = view.findViewById(R.id.longPressLayout);
        volumeText = view.findViewById(R.id.longVerticalLine);
        timeText = view.findViewById(R.id.longHorizontalLine);
        priceText = (TextView) view.findViewById(R.id.longLeftAxisValue);
        longRightAxisValue = (TextView) view.findViewById(R.id.longRightAxisValue);
        nameText = (TextView) view.findViewById(R.id.longTimeText);
        // The placeholder uses the same pattern that buildChartData uses for this dayType.
        if (dayType == 0) {
            nameText.setText("00:00");
        } else {
            nameText.setText("00-00 00:00");
        }
        arrowIcon = (ImageView) view.findViewById(R.id.longPointImage);
    }

    /**
     * Both charts get zero viewport offsets, so their content area fills the whole view.
     * updateAxisLabels depends on this when it turns a screen y into a value with contentHeight.
     * Touch, drag and scale are off, so all gestures come through the container's listener.
     */
    private void initCharts(View view) {
        priceChart = (JDCombinedChart) view.findViewById(R.id.lc_stock_detail_min_price_chart);
        priceChart.setDescription("");
        priceChart.setViewPortOffsets(0.f, 0.f, 0.f, 0.f);
        priceChart.getLegend().setEnabled(false);
        priceChart.setPinchZoom(false);
        priceChart.setDrawGridBackground(false);
        YAxis rightAxis = priceChart.getAxisRight();
        rightAxis.setEnabled(false);
        priceChart.setTouchEnabled(false);
        priceChart.setDragEnabled(false);
        priceChart.setScaleEnabled(false);
        priceChart.setOnChartGestureListener(new GestureListener(priceChart));
        priceChart.setNoDataText("数据加载中...");

        volumeChart = (BarChart) view.findViewById(R.id.bc_stock_detail_min_vol_chart);
        volumeChart.setDescription("");
        volumeChart.setDrawGridBackground(false);
        volumeChart.setHighlightPerTapEnabled(false);
        volumeChart.getLegend().setEnabled(false);
        volumeChart.getAxisLeft().setEnabled(false);
        volumeChart.getAxisRight().setEnabled(false);
        volumeChart.getXAxis().setEnabled(false);
        volumeChart.getXAxis().setDrawAxisLine(false);
        volumeChart.setViewPortOffsets(0.f, 0.f, 0.f, 0.f);
        volumeChart.setPinchZoom(false);
        volumeChart.setTouchEnabled(false);
        volumeChart.setDragEnabled(false);
        volumeChart.setScaleEnabled(false);
        volumeChart.setNoDataText("数据加载中...");
    }

    /**
     * 重置图形
     */
    protected abstract void resetChartState();

    /**
     * 请求分时数据
     */
    public void loadMinData() {
        // Runs when nothing has been loaded yet, even while hidden, or whenever the fragment is
        // visible. An unfinished earlier task is cancelled first, so only the newest request
        // renders.
        if (minData == null || visible) {
            if (minDataTask != null && minDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                minDataTask.cancelTask(true);
            }
            minDataTask = new MinDataTask(this, context, false, title, dayType);
            minDataTask.startTask();
        }
    }

    /**
     * Unlike loadMinData, this runs only while the fragment is visible.
     */
    public void loadKData() {
        if (visible) {
            if (kDataTask != null && kDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                kDataTask.cancelTask(true);
            }
            kDataTask = new KDataTask(this, context, title, dayType);
            kDataTask.startTask();
        }
    }

    /**
     * 分时数据加载完成
     *
     * @param result 分时数据
     */
    private void onMinDataLoaded(USStockDetailMinBean result) {
        // The callback can arrive after the fragment is detached, when its views and resources
        // should not be touched.
        if (!isAdded()) {
            return;
        }
        emptyLine.setVisibility(View.GONE);
        // There are three outcomes. A null result or null list shows "暂无数据". An empty list blanks
        // the no-data text and shows the empty line. Otherwise the data is stored and drawn.
        if (result != null && result.data != null) {
            if (result.data != null && result.data.size() > 0) {
                minData = result;
                // buildChartData must run first because it fills barEntries, xLabels, the
                // segments, preClose and the price bounds that both setup calls read. 35 is the
                // bar space percentage.
                buildChartData(minData.data);
                setupVolumeChart(35f);
                setupPriceChart(preClose);
            } else {
                priceChart.setNoDataText("");
                priceChart.invalidate();
                volumeChart.setNoDataText("");
                volumeChart.invalidate();
                emptyLine.setVisibility(View.VISIBLE);
            }
        } else {
            priceChart.setNoDataText("暂无数据");
            priceChart.invalidate();
            volumeChart.setNoDataText("暂无数据");
            volumeChart.invalidate();
        }
    }


    /**
     * 更新最后一点数据
     *
     * @param bean
     */
    public void updateLastPoint(final USDataMinBean bean) {
        // Merges one streaming point by its td. An older td is ignored, an equal td replaces the
        // last point, and a newer td is appended. For example, if the last td is 930, a bean with
        // td 930 replaces it and one with td 931 is added. It does nothing until minData holds a
        // list.
        if (minData != null && minData.data != null && isAdded()) {
            List<USDataMinBean> list = minData.data;
            if (list.size() > 0) {
                USDataMinBean data = list.get(list.size() - 1);
                if (data != null && bean != null) {
                    if (data.td > bean.td) {//时间往前，不做更新
                        return;
                    } else if (data.td == bean.td) {//时间相同，更新结果
                        list.set(list.size() - 1, bean);
                    } else {//显示新的一个点
                        list.add(bean);
                    }
                }
            } else {
                list.add(bean);
            }

            // Every accepted update rebuilds all entries and both charts from minData.data.
            onMinDataLoaded(minData);
        }
    }


    /**
     * 更新数据
     */
    protected abstract void updateChartData();

    /**
     * 设置图形
     *
     * @param preClose
     */
    private void setupPriceChart(float preClose) {
        //价格
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet priceSet;
        // There is one LineDataSet per segment, so no line joins the last point of one segment to
        // the first point of the next.
        for (int i = 0; i < priceSegments.size(); i++) {
            List<Entry> entries = priceSegments.get(i);
            priceSet = new LineDataSet(entries, "当前价");
            priceSet.setDrawFilled(true);
            priceSet.setFillAlpha(200);
            priceSet.setFillColor(context.getResources().getColor(R.color.stock_detail_chart_fill_price_color));
            priceSet.setDrawCircles(false);
            priceSet.setColor(context.getResources().getColor(R.color.common_color_pool_blue));
            priceSet.setLineWidth(1.f);
            priceSet.setDrawValues(false);
            priceSet.setHighlightEnabled(false);
            priceSet.setHighLightColor(context.getResources().getColor(R.color.stock_detail_more_title_color));
            lineDataSets.add(priceSet);
        }
        //均线
        LineDataSet avgSet;
        for (int i = 0; i < avgSegments.size(); i++) {
            List<Entry> entries = avgSegments.get(i);
            avgSet = new LineDataSet(entries, "平均价");
            avgSet.setDrawFilled(false);
            avgSet.setDrawCircles(false);
            avgSet.setColor(context.getResources().getColor(R.color.stock_detail_chart_avg_price_color));
            avgSet.setLineWidth(1.f);
            avgSet.setDrawValues(false);
            avgSet.setHighlightEnabled(false);
            avgSet.enableDashedLine(1f, 0f, 0f);
            lineDataSets.add(avgSet);
        }
        //昨收价限制线
        LimitLine preCloseLine = new LimitLine(preClose, "");
        preCloseLine.setLineWidth(1f);
        preCloseLine.enableDashedLine(10f, 10f, 0f);
        preCloseLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        preCloseLine.setTextSize(10f);
        preCloseLine.setLineColor(context.getResources().getColor(R.color.stock_detail_chart_limit_color));
        YAxis yAxis = priceChart.getAxisLeft();
        yAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        yAxis.removeAllLimitLines();
        yAxis.addLimitLine(preCloseLine);
        //Y轴上下留白
        float taxRate = decimals == 2 ? 0.002f : 0.0002f;
        yAxis.setAxisMaxValue(maxPrice + taxRate);
        yAxis.setAxisMinValue(minPrice - taxRate);
        yAxis.setShowOnlyMinMax(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);
        yAxis.setGridColor(context.getResources().getColor(R.color.chart_grid_color));

        XAxis xAxis = priceChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        // xLabels holds a label for every slot, including blank ones past the last data point.
        // This makes the x axis span the whole segmentCount × pointsPerSegment range even when
        // data is partial.
        CombinedData combinedData = new CombinedData(xLabels);
        LineData lineData = new LineData(xLabels, lineDataSets);
        combinedData.setData(lineData);
        priceChart.setData(combinedData);
        priceChart.invalidate();
        // Runs after setData, because it reads the x-axis row's current y position.
        updateLayoutMargins();
        if (dayType != 1) {
            updateBlingState();
        }
    }

    /**
     * 设置柱图
     *
     * @param barSpace
     */
    private void setupVolumeChart(float barSpace) {
        YAxis volLeft = volumeChart.getAxisLeft();
        volLeft.setValueFormatter(new JDVolumeValueFormatter(decimals));
        volLeft.removeAllLimitLines();
        volLeft.setStartAtZero(true);
        volLeft.setShowOnlyMinMax(false);
        volLeft.setDrawGridLines(false);
        volLeft.setGridColor(context.getResources().getColor(R.color.chart_grid_color));
        volLeft.setDrawAxisLine(false);
        volLeft.setAxisLineColor(context.getResources().getColor(R.color.chart_grid_color));
        volLeft.setTextColor(context.getResources().getColor(R.color.chart_text_color));
        volLeft.setDrawLabels(false);
        volLeft.setDrawLimitLinesBehindData(false);
        volLeft.setLabelCount(1, false);
        volLeft.setValueFormatter(new JDVolumeValueFormatter(2));

        JDFundBarDataSet barDataSet = new JDFundBarDataSet(barEntries, "成交量");
        barDataSet.setColors(new int[]{PriceColorUtils.getPriceColor(context, -1.0), PriceColorUtils.getPriceColor(context, 1.0)});
        barDataSet.setDrawValues(false);
        barDataSet.setBarSpacePercent(barSpace);
        barDataSet.setHighlightEnabled(false);

        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);

        BarData barData = new BarData(xLabels, barDataSets);
        volumeChart.setData(barData);
        volumeChart.invalidate();
    }

    /**
     * Fills up to five date texts in order and blanks any slot that has no date. The middle
     * vertical line is always hidden.
     */
    protected void updateXAxisLabels() {

        if (dateLabels.size() > 0) {
            tvXAxis1.setText(dateLabels.get(0));
        } else {
            tvXAxis1.setText("");
        }
        if (dateLabels.size() > 1) {
            tvXAxis2.setText(dateLabels.get(1));
        } else {
            tvXAxis2.setText("");
        }
        if (dateLabels.size() > 2) {
            tvXAxis3.setText(dateLabels.get(2));
        } else {
            tvXAxis3.setText("");
        }
        if (dateLabels.size() > 3) {
            tvXAxis4.setText(dateLabels.get(3));
        } else {
            tvXAxis4.setText("");
        }
        if (dateLabels.size() > 4) {
            tvXAxis5.setText(dateLabels.get(4));
        } else {
            tvXAxis5.setText("");
        }
        tvXAxis1.setGravity(Gravity.CENTER);
        tvXAxis2.setVisibility(View.VISIBLE);
        tvXAxis4.setVisibility(View.VISIBLE);
        tvXAxis5.setGravity(Gravity.CENTER);

        verticalLine1.setVisibility(View.VISIBLE);
        verticalLine2.setVisibility(View.VISIBLE);
        verticalLine3.setVisibility(View.GONE);
        verticalLine4.setVisibility(View.VISIBLE);
        verticalLine5.setVisibility(View.VISIBLE);
    }

    /**
     * 构建数据 组装X坐标轴Label，即时间轴
     *
     * @param list
     */
    private void buildChartData(List<USDataMinBean> list) {
        int nIndex = 0;
        BarEntry barEntry;
        float cur = 0.f;
        float preCur = 0.f;
        float max = 0.f;
        float min = 0.f;
        Entry priceEntry;
        Entry avgEntry;
        maxVolume = 0.f;
        barEntries = new ArrayList<>();
        xLabels = new ArrayList<>();
        dateLabels = new ArrayList<>();
        priceSegments = new ArrayList<>();
        List<Entry> priceEntries = new ArrayList<>();
        allPriceEntries = new ArrayList<>();
        avgSegments = new ArrayList<>();
        List<Entry> avgEntries = new ArrayList<>();

        int lastSegment = 0;
        for (int i = 0; i < segmentCount; i++) {
            for (int j = 0; j < pointsPerSegment; j++) {
                String dateStr = "";
                if (nIndex < list.size()) {
                    USDataMinBean data = list.get(nIndex);
                    if (dayType == 0) {
                        if (usMode == 0) {
                            dateStr = FormatUtils.formatDate(data.td, "HH:mm");
                        } else {
                            dateStr = FormatUtils.formatDateInZone(data.td, "HH:mm");
                        }
                    } else {
                        if (usMode == 0) {
                            dateStr = FormatUtils.formatDate(data.td, "MM-dd HH:mm");
                        } else {
                            dateStr = FormatUtils.formatDateInZone(data.td, "MM-dd HH:mm");
                        }
                    }
                    // The formatted time is written back into the bean, and the crosshair later
                    // shows it as the time label.
                    data.timestamp = dateStr;
                    /*1. 价格*/
                    cur = data.cur;
                    // Only the first point sets preClose, from its pc. It also seeds min, max and
                    // preCur, so the first bar's change is 0.
                    if (nIndex == 0) {
                        preClose = data.pc;
                        preCur = cur;
                        min = cur;
                        max = cur;
                    } else {
                        if (cur > max) {
                            max = cur;
                        }
                        if (cur < min) {
                            min = cur;
                        }
                    }
                    /*设置涨跌幅*/
                    data.ch = preClose == 0 ? 0 : (cur - preClose) / preClose;
                    // Slot-based x keeps each point at its time position. Data fills slots from 0
                    // without gaps, so xIndex equals nIndex and equals the entry's index in
                    // allPriceEntries.
                    int xIndex = pointsPerSegment * i + j;
                    priceEntry = new Entry(cur, xIndex, data);
                    priceEntries.add(priceEntry);

                    /*2. 均线*/
                    if (showAverage && data.av > 0) {
                        float average = data.av;
                        avgEntry = new Entry(average, xIndex, data);
                        avgEntries.add(avgEntry);
                        if (usMode == 1) {
                            if (average > max) {
                                max = average;
                            }
                            if (average < min) {
                                min = average;
                            }
                        }
                    }

                    /*3. 成交量*/
                    float volume = Math.abs(data.st);
                    barEntry = new BarEntry(volume, xIndex, (cur - preCur));
                    barEntries.add(barEntry);
                    if (volume > maxVolume) {
                        maxVolume = volume;
                    }
                    nIndex++;
                    preCur = cur;
                }
                /*x坐标时间线*/
                xLabels.add(dateStr);
                // Adds the date part of the first label and of the first label of each later
                // segment. With dayType 0 there is no space, so the whole "HH:mm" is kept. A slot
                // past the data adds "".
                if (dateLabels.size() == 0 || lastSegment != i) {
                    dateLabels.add(dateStr.split(" ")[0]);//只记录日期
                }

                /*分段*/
                if (j == pointsPerSegment - 1) {
                    if (priceEntries.size() > 0) {
                        priceSegments.add(priceEntries);
                        allPriceEntries.addAll(priceEntries);
                        priceEntries = new ArrayList<>();
                    }
                    if (avgEntries.size() > 0) {
                        avgSegments.add(avgEntries);
                        avgEntries = new ArrayList<>();
                    }
                }
                lastSegment = i;
            }
        }
        // The subclass hooks run after all entries and bounds are ready, then the volume label is
        // set from maxVolume.
        setPriceRange(max, min);
        updateChartData();
        updateVolumeText(maxVolume);
    }

    /**
     * 设置y轴数据范围
     *
     * @param max
     * @param min
     */
    protected abstract void setPriceRange(float max, float min);

    /**
     * 更新价格和涨跌幅坐标文字
     */
    protected final void updateAxisText() {
        float range = maxPrice - minPrice;
        float middle = FormatUtils.round(minPrice + range / 2.f, decimals);
        float middleUp = FormatUtils.round(minPrice + 3.f * range / 4.f, decimals);
        if (middleUp <= middle) {
            middleUp = (decimals == 2 ? 0.01f : 0.001f) + middleUp;
        }
        maxPrice = FormatUtils.round(maxPrice, decimals);
        if (maxPrice <= middleUp) {
            maxPrice = (decimals == 2 ? 0.01f : 0.001f) + middleUp;
        }
        float middleDown = FormatUtils.round(minPrice + range / 4.f, decimals);
        if (middleDown >= middle) {
            middleDown -= decimals == 2 ? 0.01f : 0.001f;
        }
        minPrice = FormatUtils.round(minPrice, decimals);
        if (minPrice >= middleDown) {
            minPrice = middleDown - (decimals != 2 ? 0.001f : 0.01f);
        }
        if (fullScreen) {
            maxPriceText.setText(FormatUtils.format(maxPrice, valueFormat));
            middleUpPriceText.setText(FormatUtils.format(middleUp, valueFormat));
            middlePriceText.setText(FormatUtils.format(middle, valueFormat));
            middleDownPriceText.setText(FormatUtils.format(middleDown, valueFormat));
            minPriceText.setText(FormatUtils.format(minPrice, valueFormat));
            // Change-rate labels are spaced evenly between maxChangeRateMin and maxChangeRate, the
            // same way as the price labels.
            float rateRange = maxChangeRate - maxChangeRateMin;
            setChangeRateText(maxRangeText, maxChangeRate);
            setChangeRateText(middleUpRangeText, maxChangeRateMin + 3.f * rateRange / 4.f);
            setChangeRateText(middleRangeText, maxChangeRate - 1.f * rateRange / 2.f);
            setChangeRateText(middleDownRangeText, rateRange / 4.f + maxChangeRateMin);
            setChangeRateText(minRangeText, maxChangeRateMin);
            portraitLeftMaxText.setVisibility(View.GONE);
            portraitLeftMinText.setVisibility(View.GONE);
            portraitRightMaxText.setVisibility(View.GONE);
            portraitRightMinText.setVisibility(View.GONE);
        } else {
            leftAxisLayout.setVisibility(View.GONE);
            rightAxisLayout.setVisibility(View.GONE);
            portraitLeftMaxText.setText(FormatUtils.format(maxPrice, valueFormat));
            portraitLeftMinText.setText(FormatUtils.format(minPrice, valueFormat));
            // The portrait maximum always gets a "+" prefix, whatever its sign.
            portraitRightMaxText.setText("+" + FormatUtils.format(maxChangeRate * 100.f, "0.00") + "%");
            portraitRightMinText.setText(FormatUtils.format(maxChangeRateMin * 100.f, "0.00") + "%");
        }
    }

    /**
     * Example: 0.0123 becomes "+1.23%". Zero has no sign, and negative values take the formatter's
     * minus sign.
     */
    private void setChangeRateText(TextView view, float rate) {
        StringBuilder builder = new StringBuilder();
        if (rate > 0) {
            builder.append("+");
        }
        builder.append(FormatUtils.format(100.f * rate, "0.00")).append("%");
        view.setText(builder.toString());
    }

    /**
     * 更新柱图Y坐标Label
     *
     * @param value
     */
    private final void updateVolumeText(float value) {
        String volLeft = "0";
        String volUnit = "";
        value = scaleValue(value);
        if (value >= 100000000) {
            volLeft = FormatUtils.format(value / 100000000, valueFormat);
            volUnit = "亿";
        } else if (value >= 10000) {
            volLeft = FormatUtils.format(value / 10000, valueFormat);
            volUnit = "万";
        } else {
            volLeft = value + "";
        }
        if (fullScreen) {
            volumeLeftText.setText(volLeft);
            volumeUnitText.setText(volUnit + unit);
        } else {
            leftBarText.setText(volLeft);
        }
    }

    //更新脉动位置
    private void updateBling(Entry entry) {
        // If the pulse view is GONE, both markers are switched to INVISIBLE before they are
        // positioned.
        if (blingImage2.getVisibility() == View.GONE) {
            setBlingVisibility(View.INVISIBLE);
        }
        if (entry != null) {
            //bling
            PointF point = priceChart.getPosition(entry, YAxis.AxisDependency.LEFT);
            moveBlingImage(centerOffset(point.x, blingSize), centerOffset(point.y, blingSize) + parentTop);
            //blingAnimation
            animateBlingTo(centerOffset(point.x, blingSize2), centerOffset(point.y, blingSize2) + parentTop);
        }
    }

    /**
     * Example: a point at 200 with a size of 20 gives 190, so the view's centre lands on the
     * point.
     */
    private float centerOffset(float y, float size) {
        return y - 0.5f * size;
    }

    private void moveBlingImage(float x, float y) {
        // Animators that go from x to the same x set the position at once.
        ObjectAnimator.ofFloat(blingImage, "x", x, x).start();
        ObjectAnimator.ofFloat(blingImage, "y", y, y).start();
    }

    /**
     * The x and y moves play first. After them, the scale runs from 0.3 to 1 over 1400 ms and the
     * alpha from 0.3 to 1 over 300 ms.
     */
    private void animateBlingTo(float x, float y) {
        ObjectAnimator animateX = ObjectAnimator.ofFloat(blingImage2, "x", x, x);
        ObjectAnimator animateY = ObjectAnimator.ofFloat(blingImage2, "y", y, y);
        ObjectAnimator animateAlpha = ObjectAnimator.ofFloat(blingImage2, "alpha", 0.3f, 1.0f);
        animateAlpha.setDuration(300);
        ObjectAnimator animateScaleX = ObjectAnimator.ofFloat(blingImage2, "scaleX", 0.3f, 1.0f);
        animateScaleX.setDuration(1400);
        ObjectAnimator animateScaleY = ObjectAnimator.ofFloat(blingImage2, "scaleY", 0.3f, 1.0f);
        animateScaleY.setDuration(1400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animateX).with(animateY);
        animatorSet.play(animateScaleX).with(animateScaleY).with(animateAlpha).after(animateX);
        animatorSet.start();
        animatorSet.addListener(new AnimatorEndListener(this));
    }

    /**
     * Holds the fragment weakly, so pending delayed messages do not keep a dead fragment alive.
     * Messages are dropped once the fragment or its activity is gone. what 0 moves the markers to
     * the entry in obj, and what 1 hides both.
     */
    static class MinChartHandler extends Handler {
        private WeakReference<BaseChartMinFragment> fragmentRef;

        public MinChartHandler(BaseChartMinFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseChartMinFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Entry entry = (Entry) msg.obj;
                    fragment.updateBling(entry);
                    break;
                case 1:
                    fragment.blingImage.setVisibility(View.GONE);
                    fragment.blingImage2.clearAnimation();
                    fragment.blingImage2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private boolean isViewVisible() {
        return visible;
    }

    /**
     * Posts the last price entry, or null if there is none, after 100 ms. With null, updateBling
     * only adjusts visibility.
     */
    final void startBling() {
        if (!isViewVisible()) {
            stopBling();
        } else {
            Entry lastEntry = null;
            if (allPriceEntries != null && allPriceEntries.size() > 0) {
                lastEntry = allPriceEntries.get(allPriceEntries.size() - 1);
            }
            Message message = new Message();
            message.obj = lastEntry;
            message.what = 0;
            chartHandler.sendMessageDelayed(message, 100);
        }
    }


    /**
     * The hide message is posted only when the pulse view is not already GONE.
     */
    private void stopBling() {
        blingRunning = false;
        if (blingImage2.getVisibility() != View.GONE) {
            Message msg = new Message();
            msg.what = 1;
            chartHandler.sendMessageDelayed(msg, 100);
        }
    }

    private void setBlingVisibility(int visible) {
        blingImage.setVisibility(visible);
        blingImage2.setVisibility(visible);
    }

    /**
     * The time label's top margin tracks the x-axis row's current y, and the vertical line's top
     * margin equals parentTop.
     */
    private void updateLayoutMargins() {
        ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) nameText.getLayoutParams();
        params0.topMargin = (int) xAxisLayout.getY();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) volumeText.getLayoutParams();
        params.topMargin = (int) parentTop;
    }

    /**
     * Starts the pulse only once while it is running and stops it when the fragment is not
     * visible.
     */
    private void updateBlingState() {
        if (!isViewVisible()) {
            stopBling();
        } else if (!blingRunning) {
            blingRunning = true;
            startBling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible pulse is reset to INVISIBLE and restarted, so its position is computed again
        // after resume.
        if (blingImage2.getVisibility() == View.VISIBLE) {
            setBlingVisibility(View.INVISIBLE);
            startBling();
        }
    }

    /**
     * Does nothing until a long press sets crosshairShown. x is shifted by the left axis layout's
     * width before pixelToValue turns it into an index. Out-of-range results are clamped, for
     * example 150 with 120 entries becomes 119.
     */
    @Override
    protected void onHighlightDrag(MotionEvent e) {
        if (!crosshairShown) {
            return;
        }
        int count = allPriceEntries.size();
        if (count > 0) {
            float x = e.getX() - leftAxisLayout.getWidth();
            int nIndex = pixelToValue(priceChart, x);
            if (nIndex < 0) {
                nIndex = 0;
            } else if (nIndex >= count) {
                nIndex = count - 1;
            }
            Entry entry = allPriceEntries.get(nIndex);
            positionCrosshair(entry, x, e.getRawY());
            showEntryData(entry, dayType);
        }
    }

    /**
     * The entry's data is the USDataMinBean attached in buildChartData. A negative volume is shown
     * as 0.
     */
    private void showEntryData(Entry entry, int dayType) {
        USDataMinBean dataMin = (USDataMinBean) entry.getData();
        float cur = dataMin.cur;
        String volumeText = FormatUtils.formatVolume(dataMin.st < 0 ? 0 : scaleValue(dataMin.st), valueFormat);
        float averagePrice = dataMin.av;
        updateLongPressText(dataMin.timestamp, dataMin.ch, cur, volumeText, averagePrice);
    }

    /**
     * Volume is left out when usMode is 1 and chartType is 3. The colour follows the sign of
     * change.
     */
    private void updateLongPressText(String time, float change, float price, String volume, double averagePrice) {
        nameText.setText(time);
        int color = FormatUtils.getChangeColor(context, change);
        String priceStr = FormatUtils.format(price, valueFormat);
        String changeStr = new StringBuilder().append(change > 0 ? "+" : "")
                .append(FormatUtils.format(100.f * change, "0.00")).append("%").toString();
        String volumeStr = "";
        if (usMode != 1 || chartType != 3) {
            volumeStr = volume + unit;
        }
        String averageStr = FormatUtils.format(averagePrice, valueFormat);
        if (fullScreen) {
            buildLongPressText(time, color, "价格 ", priceStr, "涨跌幅 ", changeStr, "成交量 ", volumeStr, "均价 ", averageStr);
        } else {
            buildLongPressText(time, color, "价 ", priceStr, "幅 ", changeStr, "量 ", volumeStr, "", "");
        }
    }

    /**
     * Only price and change are coloured. Empty volume or average text is skipped, and portrait
     * mode passes an empty average, so it never shows there.
     */
    private void buildLongPressText(String time, int color, String priceLabel, String price, String changeLabel,
            String change, String volumeLabel, String volume, String avgLabel, String avg) {
        String space = getString(R.string.k_whitespace);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(priceLabel);
        appendSpan(builder, price, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(space).append(changeLabel);
        appendSpan(builder, change, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(volume)) {
            builder.append(space).append(volumeLabel).append(volume);
        }
        if (showAverage && !TextUtils.isEmpty(avg)) {
            builder.append(space).append(avgLabel).append(avg);
        }
        headerView.setLongPressPointText(time, builder);
    }

    /**
     * Ignored when x is left of the content area. The vertical line sits one pixel left of the
     * entry's x, except at 0.
     */
    private void positionCrosshair(Entry entry, float x, float y) {
        ViewPortHandler handler = priceChart.getViewPortHandler();
        if (x < handler.offsetLeft()) {
            return;
        }
        PointF point = priceChart.getPosition(entry, YAxis.AxisDependency.LEFT);
        //修正位置
        float posY = point.x == 0 ? point.x : point.x - 1;
        volumeText.setX(posY);
        positionTimeText(handler, point.x);
        updateAxisLabels(handler, y, new String[2]);
    }

    /**
     * Centres the time label on x and clamps it to the content edges. Example: chart width 1000,
     * zero offsets, label width 100 and x 980 give 980 + 50 ≥ 1000, so the label goes at 900.
     */
    private void positionTimeText(ViewPortHandler handler, float x) {
        float right = handler.offsetRight();
        float left = handler.offsetLeft();
        int width = nameText.getWidth();
        float timePosition = x - width / 2.f;
        if (x + width / 2.f >= handler.getChartWidth() - right) {
            timePosition = handler.getChartWidth() - right - width;
        } else if (timePosition <= left) {
            timePosition = left;
        }
        nameText.setX(timePosition);
    }

    /**
     * y is a raw screen coordinate. Above the price chart's bottom it is clamped to the top, and a
     * price and a percentage are filled in. In the gap between the charts the labels are hidden.
     * Inside the volume chart y is clamped to the bottom and only location[0] is set, so the null
     * percentage hides the right label. Finally y is made relative to the container.
     */
    private void updateAxisLabels(ViewPortHandler handler, float y, String[] location) {
        if (location == null || location.length < 2) {
            throw new IllegalArgumentException("location must be an array of two String");
        }
        boolean update;
        int[] locations = new int[2];
        priceChart.getLocationOnScreen(locations);
        AppLogger.debug("k-location", "rawY=" + y + ",   l[1]=" + locations[1]);
        if (y < locations[1] + handler.contentHeight()) {
            update = true;
            if (y < locations[1]) {
                y = locations[1];
            }
            fillLeftAxisLabels(handler, y - locations[1], priceChart.getAxisLeft(), location);
        } else {
            int[] bottomLocations = new int[2];
            volumeChart.getLocationOnScreen(bottomLocations);
            AppLogger.debug("k-location", "bottomLocation[1]=" + bottomLocations[1]);
            if (y < bottomLocations[1]) {
                update = false;
            } else {
                ViewPortHandler bottomHandler = volumeChart.getViewPortHandler();
                if (y > bottomLocations[1] + bottomHandler.contentHeight()) {
                    y = bottomLocations[1] + bottomHandler.contentHeight();
                }
                fillVolumeLabels(bottomHandler, y - bottomLocations[1], volumeChart.getAxisLeft(), location);
                update = true;
            }
        }
        //更新横线及纵轴文字
        int[] container = new int[2];
        chartLayout.getLocationOnScreen(container);
        updateCrosshairLabels(y - container[1], update, location[0], location[1]);
    }

    /**
     * Hides the line and both labels when show is false. Otherwise the horizontal line goes at y
     * and the labels are centred on it, kept above the container bottom. Example: height 600,
     * label height 40 and y 590 put the label at 560.
     */
    private void updateCrosshairLabels(float y, boolean show, String price, String percent) {
        final int visibility;
        if (!show) {
            visibility = View.INVISIBLE;
            timeText.setVisibility(visibility);
            priceText.setVisibility(visibility);
            longRightAxisValue.setVisibility(visibility);
        } else {
            visibility = View.VISIBLE;
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(visibility);
                priceText.setVisibility(visibility);
                longRightAxisValue.setVisibility(visibility);
            }
            //更新横线位置
            timeText.setY(y);
            float textY = (int) (y - longPressTextHeight * 0.5);
            if (y + longPressTextHeight * 0.5 > chartLayout.getHeight()) {
                textY = (int) (chartLayout.getHeight() - longPressTextHeight);
            }
            priceText.setY(textY);
            priceText.setText(price);
            //更新纵轴2位置
            if (TextUtils.isEmpty(percent)) {
                longRightAxisValue.setVisibility(View.GONE);
            } else {
                longRightAxisValue.setVisibility(visibility);
                longRightAxisValue.setY(textY);
                longRightAxisValue.setText(percent);
            }
        }
    }

    /**
     * Linear from maxVolume at the top to the axis minimum at the bottom. With a maximum of 1000,
     * a minimum of 0 and y at half height, the result is 500.
     */
    private void fillVolumeLabels(ViewPortHandler handler, float y, YAxis axis, String[] location) {
        float diff = y / (handler.contentHeight());
        float max = maxVolume;
        diff = max - diff * (max - axis.getAxisMinValue());
        location[0] = formatValue(diff);
    }

    /**
     * Price is interpolated between the axis maximum and minimum, and the change rate between
     * maxChangeRate and maxChangeRateMin. Example: rates of +0.02 and −0.02 with y at a quarter
     * give 0.01, shown as "+1.00%".
     */
    private void fillLeftAxisLabels(ViewPortHandler handler, float y, YAxis axis, String[] location) {
        float diff = y / handler.contentHeight();
        float max = axis.getAxisMaxValue();
        diff = max - diff * (max - axis.getAxisMinValue());
        location[0] = FormatUtils.format(diff, valueFormat);
        float right = maxChangeRate - (y / handler.contentHeight() * (maxChangeRate - maxChangeRateMin));
        right = right * 100;
        StringBuilder builder = new StringBuilder();
        if (right > 0) {
            builder.append("+");
        }
        builder.append(FormatUtils.format(right, "0.00")).append("%");
        location[1] = builder.toString();
    }

    /**
     * Uses the same 亿/万 thresholds as updateVolumeText, but small values are formatted with
     * valueFormat and the unit is added directly.
     */
    private String formatValue(float value) {
        float scaled = scaleValue(value);
        String text;
        if (scaled >= 100000000) {
            text = FormatUtils.format(scaled / 100000000, valueFormat) + "亿";
        } else if (scaled >= 10000) {
            text = FormatUtils.format(scaled / 10000, valueFormat) + "万";
        } else {
            text = FormatUtils.format(scaled, valueFormat);
        }
        return text;
    }

    /**
     * 十字线显示状态更新
     *
     * @param show
     */
    @Override
    protected void onCrosshairChanged(boolean show) {
        // Acts only when priceText's visibility would change, so repeated calls do not toggle the
        // title again.
        if (show) {
            if (priceText.getVisibility() != View.VISIBLE) {
                priceText.setVisibility(View.VISIBLE);
                longRightAxisValue.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                updateTitleVisibility(true, 0, dayType);
            }
        } else {
            if (priceText.getVisibility() != View.GONE) {
                priceText.setVisibility(View.GONE);
                longRightAxisValue.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                updateTitleVisibility(false, 0, dayType);
            }
        }
    }

    @Override
    protected void onChartLongPressed2(BarLineChartBase chart, MotionEvent me) {
        super.onChartLongPressed2(chart, me);
        // The flag must be set before onHighlightDrag, which returns early without it.
        crosshairShown = true;
        onCrosshairChanged(true);
        onHighlightDrag(me);
    }

    @Override
    public void refreshPosition(int currentPosition) {
        // currentPosition is not used. The chart is reset and the minute data requested again.
        resetChartState();
        loadMinData();
    }
}
