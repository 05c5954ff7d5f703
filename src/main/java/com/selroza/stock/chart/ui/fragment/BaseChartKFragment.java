/*
 * Draws a stock K-line screen with two linked combined charts. The upper price chart shows candles
 * and three moving-average lines. The lower chart shows volume or one indicator, chosen by
 * ChartController.selectedIndicator. Server responses go through applyKData, refreshChart and
 * appendData: records are put in front of dataBeans, buildEntries rebuilds every entry list and
 * range, and refreshCharts and adjustVisibleRange redraw both charts. Selection state lives in
 * static ChartController fields, and refreshPosition compares it with the values showIndicator
 * saved to choose between a local indicator switch and a fresh load. Long-press gestures drive a
 * crosshair with overlay labels, and a full-screen drag can fetch more records through a new data
 * task.
 */
package com.selroza.stock.chart.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jdjr.CurrentRegionM;
import com.github.mikephil.charting.jdjr.charts.JDCombinedChart;
import com.github.mikephil.charting.jdjr.data.JDFundBarDataSet;
import com.github.mikephil.charting.jdjr.data.JDVolBarDataSet;
import com.github.mikephil.charting.jdjr.formatter.JDVolumeValueFormatter;
import com.github.mikephil.charting.jdjr.formatter.JDWRValueFormatter;
import com.github.mikephil.charting.jdjr.interfaces.JDOnChartGestureListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jd.stock.R;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.common.widget.BottomDialog;
import com.selroza.stock.chart.bean.USStockDetailKBean;
import com.selroza.stock.chart.task.DataLoadTask;
import com.selroza.stock.chart.task.QuoteLoadTask;
import com.selroza.stock.chart.listener.ChartActionListener;
import com.selroza.stock.chart.presenter.ChartController;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * K线图基类
 */
public abstract class BaseChartKFragment extends BaseChartFragment implements View.OnClickListener {
    /**
     * Read from the "type" argument in onCreate and used as the base request type;
     * selectRightTypeByView, loadMoreData and refreshPosition add 3 or 6 to it for the
     * candleFrontText or candleBackText selection.
     */
    protected int klineType;// k线图类型
    /**
     * Its width is set to the price chart's left view port offset in layoutViewPort, and outside
     * full screen it is made INVISIBLE there.
     */
    private FrameLayout volLayout;// 量能柱状图左侧View容器
    private TextView volLeftText, volUnitText;// 量能柱状图左侧Text
    private TextView barTitleText;
    /** 主图下面title下面的信息 */
    protected TextView dataText;
    protected ProgressWheel loadingWheel;// 成交量、指标等loading
    private ProgressWheel candleProgress;
    TextView portraitLeftMaxText, portraitLeftMinText;// 主图左侧最大最小值
    TextView chartMaxText, chartMinText;// 主图最大最小值
    private View chartMaxLine;// 主图最大值连接线
    View chartMinLine;// 主图最小值连接线
    private View maLayout;
    private TextView ma5Text, ma10Text, ma20Text;
    protected TextView rightText;
    protected View rightScrollView;
    protected View candleLayout;
    private TextView candleNoText, candleFrontText, candleBackText;
    private TextView barVolumeText;
    protected TextView barMacdText;
    private TextView barKDJText, barOBVText, barRSIText, barWRText, barBOLLText;
    protected JDCombinedChart priceChart;// 蜡烛图控件
    protected JDCombinedChart volumeChart;// 柱状图控件
    /** 上下左右布局 */
    private View kLayout;
    /**
     * Every record loaded so far; appendData inserts each new response in front of the existing
     * records, and buildEntries rebuilds all entry lists from it, so a record's list position is
     * its x index in both charts.
     */
    protected List<USStockDetailKBean.DataBean> dataBeans = new ArrayList<>();
    /** K线数据集合 */
    protected ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    /** MA集合 */
    protected List<Entry> ma5Entries = new ArrayList<>();
    protected List<Entry> ma10Entries = new ArrayList<>();
    protected List<Entry> ma20Entries = new ArrayList<>();
    /** 横坐标 */
    protected List<String> xLabels = new ArrayList<>();
    /** 成交量集合 */
    protected List<BarEntry> volumeEntries = new ArrayList<>();
    /** Macd集合 */
    protected List<BarEntry> macdEntries = new ArrayList<>();
    protected List<Entry> difEntries = new ArrayList<>();
    protected List<Entry> deaEntries = new ArrayList<>();
    /** KDJ */
    protected List<Entry> kEntries = new ArrayList<>();
    protected List<Entry> dEntries = new ArrayList<>();
    protected List<Entry> jEntries = new ArrayList<>();
    /** OBV集合 */
    protected List<Entry> obvEntries = new ArrayList<>();
    /** RSI集合 */
    protected List<Entry> rsi6Entries = new ArrayList<>();
    protected List<Entry> rsi24Entries = new ArrayList<>();
    protected List<Entry> rsi12Entries = new ArrayList<>();
    /** WR */
    protected List<Entry> wr1Entries = new ArrayList<>();
    protected List<Entry> wr2Entries = new ArrayList<>();
    /** BOLL */
    protected List<Entry> upperEntries = new ArrayList<>();
    protected List<Entry> midEntries = new ArrayList<>();
    protected List<Entry> lowerEntries = new ArrayList<>();
    /** 蜡烛图指标最大最小值 */
    protected float priceMax = 0, priceMin = 0;
    /** 指标最大最小值 */
    protected float maxVolume = 0, macdRange = 0, kdjMax = 100, kdjMin = 0, obvMax = 0, obvMin = 0, rsiMax = 0,
            rsiMin = 0, wrMax = 100, wrMin = 0, volumeMin = 0, volumeMax = 0;
    /** 最后一屏的最大成交量 */
    protected float visibleLastVolume = 0;
    /** 插入新数据前的K线个数 */
    protected int previousCount = 0;
    /**
     * zoomStep, maxZoom and minZoom are recomputed in adjustVisibleRange and pushed into both view
     * port handlers by onChartGestureStarted; visibleCount is -1 until the first
     * adjustVisibleRange call sets the number of x entries shown at once.
     */
    private float maxZoom = 1, minZoom = 1, zoomStep = 1, visibleCount = -1;
    /**
     * 拖动K线时置true,手势开始时置false,用于松手时判断是否要加载更多数据
     */
    private boolean dragging = false;
    /**
     * Taken from the first record's td of each non-empty response and passed to the data task as
     * its cursor; reloadData and refreshPosition clear it so a full reload starts without one.
     */
    public String lastTime = "";
    /**
     * 是否有新的数据需要加载
     */
    private boolean hasData = true;
    // 为true时表示加载更多历史数据
    boolean forceReload = true;

    /**
     * Set to a ChartSelectionListener in bindListeners; onClick returns early while it is null, so
     * selection clicks do nothing before bindViews has run.
     */
    ChartActionListener chartListener;
    /**
     * 用于后续判断是否需要切换indicator
     */
    private int savedRightType = -1, savedIndicatorType = -1;
    /** 服务器系统日期 */
    protected String lastDate;
    /**
     * MA values of the last record, kept by buildEntries so onCrosshairChanged can restore the MA
     * labels when the crosshair hides.
     */
    protected float lastMa5, lastMa10, lastMa20;
    /**
     * Created in onCreate; message 1 hides loadingWheel and message 0 hides candleProgress, each
     * only if it is visible.
     */
    FragmentHandler messageHandler;
    /**
     * At most one task of each kind is kept; starting a new one first calls cancelLoad(true) on
     * the previous task if its status is not FINISHED.
     */
    private DataLoadTask dataTask;
    private QuoteLoadTask quoteTask;

    /**
     * KDJ forces 5 labels at kdjMin, 20, 50, 80 and kdjMax. addBeanEntries seeds the range to
     * 0..100, so the range always covers that band and only widens for values outside it; a J
     * value of 112 moves the top label to 112.
     */
    private void updateKdjChart() {
        YAxis leftYAxis = setupLeftAxis(true, 5, true, kdjMax, kdjMin);
        leftYAxis.setValueFormatter(new JDWRValueFormatter(0));
        float[] position = new float[]{kdjMin, 20, 50, 80, kdjMax};
        leftYAxis.setCustomEntries(position);
        CombinedData cd = new CombinedData(xLabels);
        cd.setData(buildKdjData());
        volumeChart.setData(cd);
        layoutViewPort();
    }

    /**
     * Each build*Data helper adds a line only for a non-empty list, so with no records the
     * LineData has no data sets but still shares xLabels with the charts.
     */
    private LineData buildKdjData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (kEntries.size() > 0) {
            dataSets.add(createLineDataSet(kEntries, "K",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (dEntries.size() > 0) {
            dataSets.add(createLineDataSet(dEntries, "D",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        if (jEntries.size() > 0) {
            dataSets.add(createLineDataSet(jEntries, "J",
                    getResources().getColor(R.color.chart_line_purple_color)));
        }
        return new LineData(xLabels, dataSets);
    }

    private void updateObvChart() {
        // OBV uses one label whose count is not forced and shows the volLeftText/volUnitText pair,
        // with bounds from the running obvMin and obvMax.
        YAxis leftYAxis = setupLeftAxis(false, 1, false, obvMax, obvMin);
        leftYAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftYAxis.setCustomEntries(null);
        CombinedData cd = new CombinedData(xLabels);
        cd.setData(buildObvData());
        volumeChart.setData(cd);
        layoutViewPort();
    }

    private LineData buildObvData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (obvEntries.size() > 0) {
            dataSets.add(createLineDataSet(obvEntries, "OBV",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        return new LineData(xLabels, dataSets);
    }

    private void updateRsiChart() {
        // RSI forces two labels at rsiMin and rsiMax; that range is seeded from the first record's
        // RSI6 and widened by all three RSI lists.
        YAxis leftYAxis = setupLeftAxis(true, 2, false, rsiMax, rsiMin);
        leftYAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftYAxis.setCustomEntries(null);
        CombinedData cd = new CombinedData(xLabels);
        cd.setData(buildRsiData());
        volumeChart.setData(cd);
        layoutViewPort();
    }

    private LineData buildRsiData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (rsi6Entries.size() > 0) {
            dataSets.add(createLineDataSet(rsi6Entries, "RSI6",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (rsi12Entries.size() > 0) {
            dataSets.add(createLineDataSet(rsi12Entries, "RSI12",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        if (rsi24Entries.size() > 0) {
            dataSets.add(createLineDataSet(rsi24Entries, "RSI24",
                    getResources().getColor(R.color.chart_line_purple_color)));
        }
        return new LineData(xLabels, dataSets);
    }

    private void updateWrChart() {
        // WR uses the same layout as KDJ: fixed labels at wrMin, 20, 50, 80 and wrMax, with the
        // range seeded to 0..100.
        YAxis leftYAxis = setupLeftAxis(true, 5, true, wrMax, wrMin);
        leftYAxis.setValueFormatter(new JDWRValueFormatter(0));
        float[] position = new float[]{wrMin, 20, 50, 80, wrMax};
        leftYAxis.setCustomEntries(position);
        CombinedData cd = new CombinedData(xLabels);
        cd.setData(buildWrData());
        volumeChart.setData(cd);
        layoutViewPort();
    }

    private LineData buildWrData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (wr1Entries.size() > 0) {
            dataSets.add(createLineDataSet(wr1Entries, "WR1",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (wr2Entries.size() > 0) {
            dataSets.add(createLineDataSet(wr2Entries, "WR2",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        return new LineData(xLabels, dataSets);
    }

    private void updateBollChart() {
        // The max argument is volumeMin and the min argument is volumeMax, matching
        // updateVolumeRange, which grows volumeMin to the largest value and shrinks volumeMax to
        // the smallest.
        YAxis leftYAxis = setupLeftAxis(true, 2, true, volumeMin, volumeMax);
        leftYAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftYAxis.setCustomEntries(null);
        CombinedData cpcc = new CombinedData(xLabels);
        // The candle set is built with showCandleBar false, so the lower chart shows the price
        // shape with the three bands drawn over it. Candle data and line data are different data
        // types, so both setData calls are kept.
        cpcc.setData(buildCandleData(false));
        cpcc.setData(buildBollData());
        volumeChart.setData(cpcc);
        layoutViewPort();
    }

    private LineData buildBollData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (upperEntries.size() > 0) {
            dataSets.add(createLineDataSet(upperEntries, "UPPER",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (midEntries.size() > 0) {
            dataSets.add(createLineDataSet(midEntries, "MID",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        if (lowerEntries.size() > 0) {
            dataSets.add(createLineDataSet(lowerEntries, "LOWER",
                    getResources().getColor(R.color.chart_line_purple_color)));
        }
        return new LineData(xLabels, dataSets);
    }

    /**
     * 配置左侧坐标轴
     *
     * @param refresh    是否显示坐标轴标签(并固定标签个数)
     * @param count      坐标轴标签个数
     * @param hide       是否显示网格
     * @param Max        最大值
     * @param Min        最小值
     */
    private YAxis setupLeftAxis(boolean refresh, int count, boolean hide, float Max,
                                float Min) {
        YAxis leftAxis = volumeChart.getAxisLeft();
        // In portrait the labels are placed inside the chart; in full screen the label position is
        // left as it was.
        if (!fullScreen) {
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        }
        styleAxis(leftAxis, hide, refresh);
        // With refresh true the axis draws exactly count evenly spaced labels and the separate
        // volume texts are hidden. With refresh false the axis may draw up to count labels and the
        // texts that showVolumeValue fills are shown.
        if (refresh) {
            leftAxis.setLabelCount(count, true);
            volLeftText.setVisibility(View.GONE);
            volUnitText.setVisibility(View.GONE);
        } else {
            leftAxis.setLabelCount(count, false);
            volLeftText.setVisibility(View.VISIBLE);
            volUnitText.setVisibility(View.VISIBLE);
        }
        // Equal bounds leave the axis range unchanged; setupVolumeChart relies on this when it
        // passes 0 and 0 before any data exists.
        if (Max != Min) {
            leftAxis.setAxisMaxValue(Max);
            leftAxis.setAxisMinValue(Min);
        }
        return leftAxis;
    }

    /**
     * 将bardataset数据进行组装
     *
     * @param barDataSet
     */
    private CombinedData buildBarData(BarDataSet barDataSet) {
        // The three colors come from PriceColorUtils for the values -1.0, 1.0 and 0.0, in that
        // order; which one a bar uses depends on the data set class that is passed in.
        barDataSet.setColors(new int[]{PriceColorUtils.getColor(activity, -1.0)
                , PriceColorUtils.getColor(activity, 1.0),
                PriceColorUtils.getColor(activity, 0.0)});
        barDataSet.setDrawValues(false);
        barDataSet.setBarSpacePercent(20f);
        barDataSet.setHighLightAlpha(225);
        barDataSet.setHighlightEnabled(false);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(xLabels, dataSets);
        CombinedData cb = new CombinedData(xLabels);
        cb.setData(barData);
        return cb;
    }

    /**
     * 创建线
     */
    private LineDataSet createLineDataSet(List<Entry> entries, String title,
                                          int color) {
        // Lines have no circles, fill, value labels or highlight, so a tap never selects a line
        // point; crosshair values come from showIndicatorValues instead.
        LineDataSet ma5DataSet = new LineDataSet(entries, title);
        ma5DataSet.setDrawFilled(false);
        ma5DataSet.setDrawCircles(false);
        ma5DataSet.setColor(color);
        ma5DataSet.setLineWidth(1);
        ma5DataSet.setDrawValues(false);
        ma5DataSet.setHighlightEnabled(false);
        return ma5DataSet;
    }

    /*
     * 最大最小值
     */
    private void updatePriceRange(float newValueHigh, float newValueLow) {
        // This only widens the range; buildEntries seeds priceMax and priceMin with the first
        // record's high and low before the first call.
        priceMax = newValueHigh > priceMax ? newValueHigh : priceMax;
        priceMin = newValueLow < priceMin ? newValueLow : priceMin;
    }

    private void showMaValues(float ma5, float ma10, float ma20) {
        // A value of 0 counts as absent: the text is cleared and made INVISIBLE rather than GONE,
        // so the other MA labels keep their place in the layout.
        if (ma5 == 0) {
            ma5Text.setVisibility(View.INVISIBLE);
            ma5Text.setText("");
        } else {
            ma5Text.setVisibility(View.VISIBLE);
            ma5Text.setText("MA5: "+FormatUtils.format(ma5,valueFormat));
        }
        if (ma10 == 0) {
            ma10Text.setVisibility(View.INVISIBLE);
            ma10Text.setText("");
        } else {
            ma10Text.setVisibility(View.VISIBLE);
            ma10Text.setText("MA10: "+FormatUtils.format(ma10,valueFormat));
        }
        if (ma20 == 0) {
            ma20Text.setVisibility(View.INVISIBLE);
            ma20Text.setText("");
        } else {
            ma20Text.setVisibility(View.VISIBLE);
            ma20Text.setText("MA20: "+FormatUtils.format(ma20,valueFormat));
        }
    }

    // 更新交叉线标签
    private void updateCrosshairLabel(float positionY, boolean down,
                                      String leftAxisText) {
        // 改变横向线位置
        timeText.setY(positionY);
        // priceText is centered on the horizontal line by moving it up by half of
        // longPressTextHeight; a y of 300 with a text height of 20 puts it at 290.
        int offsetY = (int) (positionY - (longPressTextHeight * 0.5));
        priceText.setY(offsetY);
        priceText.setText(leftAxisText);
    }

    protected abstract void refreshForType(int type);

    private void selectRightTypeByView(int type, int selectedRight) {
        // Any id other than the three candle options leaves rightType at 0. For example, klineType
        // 1 with candleBackText selected requests type 7.
        int rightType = 0;
        if (selectedRight == R.id.candleNoText) {
            rightType = type + 0;
        } else if (selectedRight == R.id.candleFrontText) {
            rightType = type + 3;
        } else if (selectedRight == R.id.candleBackText) {
            rightType = type + 6;
        }
        reloadData(rightType);
    }

    private void addBeanEntries(int index, USStockDetailKBean.DataBean bean) {
        // Each value is parsed to a float for plotting, and its raw string is stored as the Entry
        // data, which showIndicatorValues later prints unchanged.
        float ma5 = FormatUtils.toFloat(bean.ma);
        float dif = FormatUtils.toFloat(bean.maf);
        float dea = FormatUtils.toFloat(bean.mad);
        float kdjK = FormatUtils.toFloat(bean.kk);
        float kdjJ = FormatUtils.toFloat(bean.kd);
        float kdjD = FormatUtils.toFloat(bean.kj);
        float obv = FormatUtils.toFloat(bean.obv);
        float rsi6 = FormatUtils.toFloat(bean.r6);
        float rsi12 = FormatUtils.toFloat(bean.r12);
        float rsi24 = FormatUtils.toFloat(bean.r24);
        float wr1 = FormatUtils.toFloat(bean.w10);
        float wr2 = FormatUtils.toFloat(bean.w6);
        float bollUpper = FormatUtils.toFloat(bean.bu);
        float bollMid = FormatUtils.toFloat(bean.bm);
        float bollLower = FormatUtils.toFloat(bean.bl);

        // 第一条数据设置初始值
        if (index == 0) {
            macdRange = ma5;// macd
            kdjMax = 100;// KDJ
            kdjMin = 0;
            obvMin = obv;// OBV
            obvMax = obv;
            rsiMin = rsi6;// RSI
            rsiMax = rsi6;
            wrMax = 100;// WR
            wrMin = 0;
            volumeMax = bollUpper;// BOLL
            volumeMin = bollUpper;
        }

        /** MACD */
        macdEntries.add(new BarEntry(ma5, index, ma5));
        difEntries.add(new Entry(dif, index, bean.maf));
        deaEntries.add(new Entry(dea, index, bean.mad));
        updateMacdRange(Math.abs(ma5));
        updateMacdRange(Math.abs(dif));
        updateMacdRange(Math.abs(dea));

        /** KDJ */
        kEntries.add(new Entry(kdjK, index, bean.kk));
        dEntries.add(new Entry(kdjJ, index, bean.kd));
        jEntries.add(new Entry(kdjD, index, bean.kj));
        updateKdjRange(kdjK);
        updateKdjRange(kdjJ);
        updateKdjRange(kdjD);

        /** OBV */
        obvEntries.add(new Entry(obv, index, bean.obv));
        updateObvRange(obv);
        /** RSI */
        rsi6Entries.add(new Entry(rsi6, index, bean.r6));
        rsi12Entries.add(new Entry(rsi12, index, bean.r12));
        rsi24Entries.add(new Entry(rsi24, index, bean.r24));
        updateRsiRange(rsi24);
        updateRsiRange(rsi6);
        updateRsiRange(rsi12);

        /** WR */
        wr1Entries.add(new Entry(wr1, index, bean.w10));
        wr2Entries.add(new Entry(wr2, index, bean.w6));
        updateWrRange(wr1);
        updateWrRange(wr2);

        /** BOLL */
        upperEntries.add(new Entry(bollUpper, index, bean.bu));
        midEntries.add(new Entry(bollMid, index, bean.bm));
        lowerEntries.add(new Entry(bollLower, index, bean.bl));

        // The three bands feed the running pair that updateBollChart uses as its axis bounds.
        updateVolumeRange(bollUpper, bollUpper);
        updateVolumeRange(bollMid, bollMid);
        updateVolumeRange(bollLower, bollLower);
    }

    private void styleAxis(YAxis axis, boolean gridLineEnabled,
                           boolean labelEnable) {
        // Limit lines are removed on every call, so restyling an axis on an indicator switch drops
        // any lines added before.
        axis.removeAllLimitLines();
        axis.setShowOnlyMinMax(false);
        axis.setDrawGridLines(gridLineEnabled);
        axis.setGridColor(getResources().getColor(R.color.chart_grid_color));
        axis.setDrawAxisLine(true);
        axis.setAxisLineColor(getResources().getColor(R.color.chart_grid_color));
        axis.setDrawLabels(labelEnable);
        axis.setTextColor(getResources().getColor(R.color.chart_text_color));
        axis.setTextSize(8);
        axis.setXOffset(0);
        axis.setYOffset(1);
    }

    private void showIndicatorValues(Entry e) {
        // The candle's x index is used to index every indicator list. This works because
        // buildEntries fills every list in the same loop, with one element per record.
        int index = e.getXIndex();
        if (ChartController.selectedIndicator == R.id.barVolumeText) {
            // Volume text comes from the subclass's formatEntryText. The other indicators print
            // each line's stored string, and setLegendText colors the parts in order.
            setLegendText("", "", "",
                    formatEntryText(index));
        } else if (ChartController.selectedIndicator == R.id.barMacdText) {
            setLegendText("DIFF:" + difEntries.get(index).getData(),
                    " DEA:" + deaEntries.get(index).getData(),
                    " MACD:" + macdEntries.get(index).getData(), "");
        } else if (ChartController.selectedIndicator == R.id.barKDJText) {
            setLegendText("K:" + kEntries.get(index).getData(),
                    " D:" + dEntries.get(index).getData(),
                    " J:" + jEntries.get(index).getData(), "");
        } else if (ChartController.selectedIndicator == R.id.barOBVText) {
            setLegendText("OBV:" + obvEntries.get(index).getData(), "", "", "");
        } else if (ChartController.selectedIndicator == R.id.barRSIText) {
            setLegendText("RSI6:" + rsi6Entries.get(index).getData(),
                    " RSI12:" + rsi12Entries.get(index).getData(),
                    " RSI24:" + rsi24Entries.get(index).getData(), "");
        } else if (ChartController.selectedIndicator == R.id.barWRText) {
            setLegendText("WR1:" + wr1Entries.get(index).getData(),
                    " WR2:" + wr2Entries.get(index).getData(), "", "");
        } else if (ChartController.selectedIndicator == R.id.barBOLLText) {
            setLegendText("UPPER:" + upperEntries.get(index).getData(),
                    " MID:" + midEntries.get(index).getData(),
                    " LOWER:" + lowerEntries.get(index).getData(), "");
        }
    }

    private void highlightEntry(Entry e, float eventX, float rawY) {
        // The crosshair is placed before the legend is filled, and positionHighlight may also
        // switch dataText's gravity to the opposite side.
        positionHighlight(e, eventX, rawY);
        showIndicatorValues(e);
    }

    void updateMaxMarker(CurrentRegionM crm) {
        // The value text is set even when the index is out of range; the early return then leaves
        // the marker where it was.
        chartMaxText.setText(FormatUtils.format(crm.value,valueFormat));
        int maxIndex = crm.mXIndex;
        if (maxIndex >= candleEntries.size() || maxIndex < 0) {
            return;
        }
        // position[3] is the pixel y of the candle's high, so the connector line and the label
        // both line up with the top of that candle.
        float[] position = positionMarkers(maxIndex, chartMaxText, chartMaxLine);
        // high price
        chartMaxLine.setY(position[3]);
        chartMaxText.setY(position[3]);
    }

    private void updateCrosshair(ViewPortHandler vph, float rawY) {
        // The crosshair follows the raw screen y, clamped to the price chart's content area on
        // screen; offset is the chart's screen top plus the view port's top offset.
        int[] location = new int[2];
        priceChart.getLocationOnScreen(location);
        float offset = vph.offsetTop() + location[1];
        AppLogger.debug("k-location", "rawY=" +rawY+",   l[1]="+location[1]);
        if (rawY < offset) {
            rawY = (rawY < offset) ? offset : rawY;
        } else if (rawY > (offset + vph.contentHeight())) {
            rawY = offset + vph.contentHeight();
        }

        // The price is read from the y relative to the price chart view, while the label y is
        // measured from kLayout's screen top.
        String leftAxisText = formatPriceAt(vph, (rawY - location[1]));
        int[] ll =new int[2];
        kLayout.getLocationOnScreen(ll);
        updateCrosshairLabel((rawY - ll[1]), true, leftAxisText);
    }

    private void updateMaValues(USStockDetailKBean.DataBean bean) {
        float ma5 = FormatUtils.toFloat(bean.m5);
        float ma10 = FormatUtils.toFloat(bean.m10);
        float ma20 = FormatUtils.toFloat(bean.m20);
        showMaValues(ma5, ma10, ma20);
    }

    /**
     * 刷新UI
     */
    void applyKData(USStockDetailKBean kbean, boolean isFront) {
        // A null response and an empty data list both set hasData false, which stops loadMoreData
        // from asking again. The "暂无数据" text appears only when nothing has been loaded yet, so an
        // empty extra page keeps the current chart.
        if (kbean == null) {
            hasData = false;
            if (dataBeans != null && dataBeans.isEmpty()) {
                priceChart.setNoDataText("暂无数据");
                priceChart.invalidate();
                volumeChart.setNoDataText("暂无数据");
                volumeChart.invalidate();
            }
        } else {
            // mode picks which trading flag sets visible; refreshQuote starts a quote task only
            // while visible is true.
            if (mode==0){
                visible=kbean.trade;
            }else {
                visible=kbean.usIsTrade;
            }
            if (kbean.data == null || kbean.data.size() == 0) {
                hasData = false;
                if (dataBeans != null && dataBeans.isEmpty()) {
                    priceChart.setNoDataText("暂无数据");
                    priceChart.invalidate();
                    volumeChart.setNoDataText("暂无数据");
                    volumeChart.invalidate();
                }
            } else {
                // The response's first record supplies the cursor for the next request; appendData
                // then puts the whole response in front of the loaded records.
                lastTime = String.valueOf(kbean.data.get(0).td);
                refreshChart(kbean, isFront);
            }
        }
    }

    private void showLongPressText(String highPrice, int highPriceStyle,
                                   String openPrice, int openPriceStyle, String lowPrice,
                                   int lowPriceStyle, String closePrice, int closePriceStyle,
                                   String upDownPrice, String upDownRate, int upDownRateStyle,
                                   String volumePrice, String time) {
        // Full screen shows high, open, low, close and rate on one line. Portrait uses two lines
        // (open, high, rate, then close, low and optional volume), and a newline plus spaces is
        // added to time.
        String string = getString(R.string.k_whitespace);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (fullScreen) {
            sb.append("高 ");
            appendSpan(sb, highPrice, new ForegroundColorSpan(highPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("开 ");
            appendSpan(sb, openPrice, new ForegroundColorSpan(openPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("低 ");
            appendSpan(sb, lowPrice, new ForegroundColorSpan(lowPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("收 ");
            appendSpan(sb, closePrice, new ForegroundColorSpan(closePriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("涨跌幅 ");
            appendSpan(sb, upDownRate, new ForegroundColorSpan(
                    upDownRateStyle), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.append("开 ");
            appendSpan(sb, openPrice, new ForegroundColorSpan(openPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("高 ");
            appendSpan(sb, highPrice, new ForegroundColorSpan(highPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("幅 ");
            appendSpan(sb, upDownRate, new ForegroundColorSpan(
                    upDownRateStyle), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n收 ");
            appendSpan(sb, closePrice, new ForegroundColorSpan(closePriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(string)
                    .append("低 ");
            appendSpan(sb, lowPrice, new ForegroundColorSpan(lowPriceStyle),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // showLongPressData passes an empty volume string for one mode and chart type, so the
            // volume part is skipped then.
            if (!TextUtils.isEmpty(volumePrice)) {
                sb.append(string)
                        .append("量 ");
                sb.append(volumePrice).append(unit);
            }
            time = time + "\n  ";
        }
        tabLayout.setLongPressPointText(time, sb);
    }

    private void setLegendText(String part1, String part2, String part3, String part4) {
        // Each part gets its own color span (orange, blue, purple, black_dark), and the offsets
        // add up; parts of length 8, 6 and 7 are colored 0..8, 8..14 and 14..21.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(part1).append(part2).append(part3).append(part4);
        SpannableStringBuilder stringSpan = new SpannableStringBuilder(
                stringBuilder);
        int end = part1.length();
        if (end != 0) {
            stringSpan.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.chart_line_orange_color)), 0, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = end;
        end += part2.length();
        if (end != 0) {
            stringSpan.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.chart_line_blue_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = end;
        end += part3.length();
        if (end != 0) {
            stringSpan.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.chart_line_purple_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = end;
        end += part4.length();
        // dataText is updated only when the combined length is non-zero, so four empty parts leave
        // the old text; onCrosshairChanged clears it directly instead.
        if (end != 0) {
            stringSpan.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.black_dark)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dataText.setText(stringSpan);
        }
    }

    private void buildEntries(List<USStockDetailKBean.DataBean> kData) {
        // init
        xLabels = new ArrayList<>();
        candleEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ma20Entries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        macdEntries = new ArrayList<>();
        difEntries = new ArrayList<>();
        deaEntries = new ArrayList<>();
        kEntries = new ArrayList<>();
        dEntries = new ArrayList<>();
        jEntries = new ArrayList<>();
        obvEntries = new ArrayList<>();
        rsi24Entries = new ArrayList<>();
        rsi6Entries = new ArrayList<>();
        rsi12Entries = new ArrayList<>();
        wr1Entries = new ArrayList<>();
        wr2Entries = new ArrayList<>();
        upperEntries = new ArrayList<>();
        midEntries = new ArrayList<>();
        lowerEntries = new ArrayList<>();
        USStockDetailKBean.DataBean bean;
        String start;
        float ma5 = 0;
        float ma10 = 0;
        float ma20 = 0;
        int size = kData.size();
        /** 最后一屏左边标签起始索引 */
        int last = (maxLabelCount > size) ? 0 : size - maxLabelCount;
        float high;
        float low;
        float open;
        float close;
        float volume;
        visibleLastVolume = 0;
        float lastClose = 0;
        for (int i = 0; i < size; i++) {
            bean = kData.get(i);
            high = FormatUtils.toFloat(bean.h);
            low = FormatUtils.toFloat(bean.l);
            open = FormatUtils.toFloat(bean.op);
            close = FormatUtils.toFloat(bean.cl);
            volume = bean.st;
            /** 第一条数据设置初始值 */
            if (i == 0) {
                priceMax = high;
                priceMin = low;
                maxVolume = volume;
            }
            updatePriceRange(high, low);
            updateVolumeRange(high, low);
            start = bean.day;
            // Labels keep the first 7 characters of day and get padded with spaces; "2016-05-04"
            // becomes " 2016-05  ".
            if (!TextUtils.isEmpty(start) && start.length() > 7) {
                start = start.substring(0, 7);
            }
            start = " " +start + "  ";
            xLabels.add(start);
            // pc is overwritten with the previous record's close (0 for the first record). The
            // volume bar value and the long-press colors both compare against it.
            bean.pc = lastClose;
            candleEntries.add(new CandleEntry(i,high,low,open,close,bean));
            lastClose = close;
            /** MA */
            ma5 = FormatUtils.toFloat(bean.m5) > 0 ? FormatUtils.toFloat(bean.m5)
                    : ma5;
            if (FormatUtils.toFloat(bean.m5) > 0) {
                // MA最低为0
                updatePriceRange(ma5, ma5);
            }
            ma5Entries
                    .add(new Entry(ma5,i));
            ma10 = FormatUtils.toFloat(bean.m10) > 0 ? FormatUtils.toFloat(bean.m10)
                    : ma10;
            if (FormatUtils.toFloat(bean.m10) > 0) {
                updatePriceRange(ma10, ma10);
            }
            ma10Entries
                    .add(new Entry(ma10,i));
            ma20 = FormatUtils.toFloat(bean.m20) > 0 ? FormatUtils.toFloat(bean.m20)
                    : ma20;
            if (FormatUtils.toFloat(bean.m20) > 0) {
                updatePriceRange(ma20, ma20);
            }
            ma20Entries
                    .add(new Entry(ma20,i));
            /** 柱状图数值 */
            float newValueFloat = open - close;
            if (newValueFloat == 0) {
                newValueFloat = (bean.pc) - close;
            }
            // The bar height is the absolute volume, and the signed price change goes along as the
            // entry's data.
            volumeEntries.add(new BarEntry(Math.abs(volume),i,newValueFloat));

            addBeanEntries(i, bean);

            // 最大成交量
            maxVolume = volume > maxVolume ? volume : maxVolume;
            if (i == last) {
                visibleLastVolume = volume;
            }
            if (i > last) {
                visibleLastVolume = (volume > visibleLastVolume) ? volume
                        : visibleLastVolume;
            }
            if (i == kData.size() - 1) {
                // 记录最后一条的均线值
                lastMa5 = ma5;
                lastMa10 = ma10;
                lastMa20 = ma20;
            }
        }
        // The ranges get 3% headroom: a max of 50 becomes 51.5 and a min of 40 becomes 38.8.
        priceMax = priceMax * 1.03f;//增加顶部间距
        priceMin = priceMin * 0.97f;
        maxVolume = maxVolume * 1.03f;
        // 将Macd最大值增大少许,保证顶部和最大面积
        macdRange = macdRange * 1.03f;
        // When every MACD value is zero the range becomes 1, so updateMacdChart does not pass
        // equal bounds, which setupLeftAxis would ignore.
        macdRange = macdRange == 0 ? 1 : macdRange;// 避免最大值最小值都是0
        showMaValues(lastMa5, lastMa10, lastMa20);
    }

    private float[] positionMarkers(int index, TextView mTextView,
                                    View mLineView) {
        // The candle slot from index-0.5 to index+0.5 is scaled by the animator's Y phase and
        // converted to pixels. The result is [left x, low y, right x, high y].
        CandleEntry e = candleEntries.get(index);
        ChartAnimator animator = priceChart.getAnimator();
        ICandleDataSet dataSet = priceChart.getCandleData()
                .getDataSetByIndex(0);
        float high = e.getHigh();
        float low = e.getLow();
        // If high and low arrive reversed they are swapped, so index 3 always holds the high.
        if (high < low) {
            float temp = low;
            low = high;
            high = temp;
        }
        float[] positions = new float[]{index - 0.5f, low * animator.getPhaseY(),
                index + 0.5f, high * animator.getPhaseY()};

        Transformer t = priceChart.getTransformer(dataSet.getAxisDependency());
        t.pointValuesToPixel(positions);
        float lineWidth = positions[2] - positions[0];
        float centerX = positions[0] + lineWidth / 2;
        mLineView.getLayoutParams().width = (int) lineWidth;
        // 根据X偏移量调整显示
        if (positions[0] > priceChart.getViewPortHandler().contentWidth() / 2) {
            // select right
            int numberWidth = (int) (centerX - lineWidth);
            mLineView.setX(numberWidth);
            mTextView.setX(numberWidth - mTextView.getWidth());
        } else {
            // select left
            mLineView.setX(centerX);
            mTextView.setX(lineWidth + centerX);
        }
        return positions;
    }

    private String formatPriceAt(ViewPortHandler vph, float rawY) {
        // convert rawY to value
        float percent = (rawY - vph.offsetTop()) / vph.contentHeight();
        float axisMax = (priceChart.getRenderer()).curMax.value;
        float axisMin = priceChart.getRenderer().curMin.value;
        float offset = (axisMax - axisMin) * percent;
        return FormatUtils.format(axisMax - offset,valueFormat);
    }

    private void updateMacdRange(float value) {
        // This only grows macdRange; addBeanEntries passes absolute values.
        macdRange = value > macdRange ? value : macdRange;
    }

    private void updateVolumeRange(float high, float low) {
        // volumeMin keeps the largest value seen and volumeMax the smallest; updateBollChart
        // passes them as the max and the min, in that order.
        volumeMin = high > volumeMin ? high : volumeMin;
        volumeMax = low < volumeMax ? low : volumeMax;
    }

    /**
     * 显示长按K线的价格信息
     *
     * @param e
     */
    private void showLongPressData(Entry e) {
        // The entry's data is the DataBean that buildEntries stored, and nothing is shown when it
        // is null.
        USStockDetailKBean.DataBean bean = (USStockDetailKBean.DataBean) e.getData();
        if (bean != null) {
            String date = bean.day;
            // For klineType 2 the date is cut before its last dash, so "2016-05-04" shows as
            // "2016-05".
            if (klineType == 2 && !TextUtils.isEmpty(date)) {
                date = date.substring(0, date.lastIndexOf("-"));
            }
            nameText.setText(date);
            float high = FormatUtils.toFloat(bean.h);
            String highValue = FormatUtils.format(high, valueFormat);
            // Each price is colored by its difference from bean.pc, the previous record's close
            // that buildEntries stored.
            int highStyle = FormatUtils.priceColor(activity,
                    high - bean.pc);

            float open = FormatUtils.toFloat(bean.op);
            String openValue = FormatUtils.format(open, valueFormat);
            int openStyle = FormatUtils.priceColor(activity,
                    open - bean.pc);

            float low = FormatUtils.toFloat(bean.l);
            String lowValue = FormatUtils.format(low, valueFormat);
            int lowStyle = FormatUtils.priceColor(activity,
                    low - bean.pc);

            float close = FormatUtils.toFloat(bean.cl);
            String closeValue = FormatUtils.format(close, valueFormat);
            int closeStyle = FormatUtils.priceColor(activity,
                    close - bean.pc);
            float rate = FormatUtils.toFloat(bean.chr);
            // A positive rate gets a leading "+", so 1.234 shows as "+1.23%"; a negative rate
            // already carries its sign.
            String ratePriceValue = ((rate > 0) ? "+" : "")
                    + FormatUtils.format(rate, "0.00") + "%";

            float changeValue = FormatUtils.toFloat(bean.ch);
            String changeRValue = FormatUtils.format(changeValue, valueFormat);

            // An empty volume string is passed when mode is 1 and chartType is 3, and a negative
            // st is shown as 0.
            showLongPressText(highValue, highStyle, openValue, openStyle,
                    lowValue, lowStyle, closeValue, closeStyle, changeRValue,
                    ratePriceValue, FormatUtils.priceColor(activity, rate),
                    (mode == 1 && chartType == 3) ? "" : FormatUtils.formatFixed(
                            bean.st < 0 ? 0f : scaleValue(bean.st), "0.00"),
                    date);
            updateMaValues(bean);
        }
    }

    private void positionHighlight(Entry e, float eventX, float rawY) {
        ViewPortHandler vph = (priceChart)
                .getViewPortHandler();
        // A touch left of the content area leaves the crosshair where it was.
        if (eventX < vph.offsetLeft()) {
            return;
        }
        PointF pos = (priceChart).getPosition(e,
                YAxis.AxisDependency.LEFT);
        // volumeText holds the vertical crosshair line (R.id.longVerticalLine) and is moved to the
        // candle's pixel x.
        volumeText.setX(pos.x);

        positionTimeLabel(vph, pos.x);

        // bind crosshair to candle stick
        updateCrosshair(vph, rawY);
        // dataText is put on the half of the chart opposite the highlighted candle.
        int center = (priceChart.getWidth() / 2);
        if (pos.x > center) {
            // display text on left
            ((FrameLayout.LayoutParams) dataText.getLayoutParams()).gravity = Gravity.LEFT;
        } else {
            // display text on right
            ((FrameLayout.LayoutParams) dataText.getLayoutParams()).gravity = Gravity.RIGHT;
        }
    }

    void updateMinMarker(CurrentRegionM crm) {
        // This works like updateMaxMarker but is anchored at position[1], the low's pixel y, with
        // the label lifted by longPressTextHeight.
        chartMinText.setText(FormatUtils.format(crm.value ,valueFormat));
        int minIndex = crm.mXIndex;
        if (minIndex >= candleEntries.size() || minIndex < 0) {
            return;
        }
        float[] position = positionMarkers(minIndex, chartMinText, chartMinLine);
        int lineWidth = (int) (position[2] - position[0]);
        chartMaxLine.getLayoutParams().width = lineWidth;
        chartMinLine.setY(position[1]);
        chartMinText.setY(position[1] - longPressTextHeight);
    }

    private void refreshChart(USStockDetailKBean data, boolean isFront) {
        // Updates are skipped once the fragment is no longer added, since views and resources are
        // then unusable.
        if (isAdded()) {
            // Both charts reset their x translation first. An extra page also calls
            // setLastPageCountX and keeps the loaded records, while a full reload clears dataBeans
            // so only the new response remains.
            priceChart.resetTransX();
            volumeChart.resetTransX();
            if (isFront) {
                priceChart.setLastPageCountX();
                volumeChart.setLastPageCountX();
                appendData(data, true);
            } else {
                if (data == null || data.data == null || data.data.size() <= 0) {
                    priceChart.setNoDataText("暂无数据");
                    priceChart.invalidate();
                    volumeChart.setNoDataText("暂无数据");
                    volumeChart.invalidate();
                } else {
                    dataBeans.clear();
                    appendData(data, false);
                }
            }
        }
    }

    private void updateObvRange(float value) {
        obvMax = value > obvMax ? value : obvMax;
        obvMin = value < obvMin ? value : obvMin;
    }

    private void positionTimeLabel(ViewPortHandler vph, float eventX) {
        // nameText is centered on the x and clamped inside the content area. With chart width 400,
        // offsetRight 20, a label 80 wide and x 350, 350+40 is at least 380, so the label goes to
        // 300; near the left edge it stops at offsetLeft.
        float maxX = vph.offsetRight();
        float minX = vph.offsetLeft();
        float textWidth = nameText.getWidth();
        if ((eventX + textWidth / 2.0f) >= vph.getChartWidth() - maxX) {
            // select right
            eventX = vph.getChartWidth() - maxX - textWidth;
        } else {
            // select left
            eventX = eventX - (nameText.getWidth() / 2.0f);
            if (eventX <= minX) {
                eventX = minX;
            }
        }
        nameText.setX(eventX);
    }

    private void appendData(USStockDetailKBean data, boolean isFront) {
        // systime is read as milliseconds by Date and stored as a yyyy-MM-dd string in lastDate.
        String now = FormatUtils.format(new Date(data.systime), "yyyy-MM-dd");
        lastDate = now;
        // 在插入之前需要记录所属
        previousCount = dataBeans.size();
        // Adding at index 0 puts the new page before the loaded records, so every existing x index
        // shifts by the page size; previousCount holds the count from before the insert.
        dataBeans.addAll(0, data.data);
        buildEntries(dataBeans);
        refreshCharts();// Chart refresh
        // 根据刷新原因判断配置初始位置还是刷新位置
        adjustVisibleRange(isFront);
    }

    /**
     * 上报详细信息页相关点击统计
     */
    private void reportClick(String desc) {
        // Sends one analytics event, with the given text as the "desc" value.
        AnalyticsUtils.trackEvent(activity,"jdStock_6_2016050410|5","desc",desc);
    }

    private void updateRsiRange(float value) {
        rsiMax = (value > rsiMax) ? value : rsiMax;
        // Both RSI bounds widen from the first record's RSI6 seed.
        rsiMin = (value < rsiMin) ? value : rsiMin;
    }

    private void updateKdjRange(float value) {
        kdjMax = value > kdjMax ? value : kdjMax;
        // KDJ bounds start at 0..100 and only widen.
        kdjMin = value < kdjMin ? value : kdjMin;
    }

    protected void bindViews(View view) {
        // Views are found first, then the selection state is applied and the charts are set up.
        // The setupChartExtras hook and bindListeners come last because the listeners need both
        // charts.
        volLayout = (FrameLayout) view
                .findViewById(R.id.bc_stock_detail_k_vol_layout);
        volLeftText = (TextView) view
                .findViewById(R.id.tv_stock_detail_k_vol_left);
        volUnitText = (TextView) view
                .findViewById(R.id.tv_stock_detail_k_vol_unit);
        barTitleText = (TextView) view.findViewById(R.id.barChartTitleText);
        /** 主图下面title下面的信息 */
        dataText = (TextView) view.findViewById(R.id.barChartDataText);
        loadingWheel = (ProgressWheel) view.findViewById(R.id.progressLoading);
        candleProgress = (ProgressWheel) view.findViewById(R.id.candleProgress);
        portraitLeftMaxText = (TextView) view.findViewById(R.id.portraitLeftMaxText);
        portraitLeftMinText = (TextView) view.findViewById(R.id.portraitLeftMinText);
        chartMaxText = (TextView) view.findViewById(R.id.chartMaxText);
        chartMinText = (TextView) view.findViewById(R.id.chartMinText);
        chartMaxLine = view.findViewById(R.id.chartMaxLine);
        chartMinLine = view.findViewById(R.id.chartMinLine);
        // 均线
        maLayout = view.findViewById(R.id.maLayout);
        ma5Text = (TextView) view
                .findViewById(R.id.tv_stock_detail_k_ma5);
        ma10Text = (TextView) view
                .findViewById(R.id.tv_stock_detail_k_ma10);
        ma20Text = (TextView) view
                .findViewById(R.id.tv_stock_detail_k_ma20);

        priceText = (TextView) view.findViewById(R.id.longLeftAxisValue);
        volumeText = view.findViewById(R.id.longVerticalLine);
        timeText = view.findViewById(R.id.longHorizontalLine);
        nameText = (TextView) view.findViewById(R.id.longTimeText);
        // The placeholder gives nameText a full-date width before the first long press, since
        // positionTimeLabel uses getWidth for clamping.
        nameText.setText("0000-00-00");// 预览内容
        // 复权
        rightText = (TextView) view.findViewById(R.id.candleRightText);
        rightScrollView = view.findViewById(R.id.rightScroll);
        // candle
        candleLayout = view.findViewById(R.id.candleLayout);
        candleNoText = (TextView) view.findViewById(R.id.candleNoText);
        candleFrontText = (TextView) view.findViewById(R.id.candleFrontText);
        candleBackText = (TextView) view.findViewById(R.id.candleBackText);
        // 指标
        barVolumeText = (TextView) view.findViewById(R.id.barVolumeText);
        barMacdText = (TextView) view.findViewById(R.id.barMacdText);
        barKDJText = (TextView) view.findViewById(R.id.barKDJText);
        barOBVText = (TextView) view.findViewById(R.id.barOBVText);
        barRSIText = (TextView) view.findViewById(R.id.barRSIText);
        barWRText = (TextView) view.findViewById(R.id.barWRText);
        barBOLLText = (TextView) view.findViewById(R.id.barBOLLText);

        // 默认选中
        updateRightSelection();
        updateIndicatorSelection();

        /** 上下左右布局 */
        priceChart = (JDCombinedChart) view.findViewById(R.id.csc_stock_detail_k_chart);
        setupPriceChart();

        volumeChart = (JDCombinedChart) view
                .findViewById(R.id.bc_stock_detail_k_vol_chart);
        setupVolumeChart();
        setupChartExtras();
        bindListeners();
    }

    protected abstract void setupChartExtras();

    protected void bindListeners() {
        // Every selector view shares this fragment's onClick, which tells them apart by id.
        rightText.setOnClickListener(this);
        candleNoText.setOnClickListener(this);
        candleFrontText.setOnClickListener(this);
        candleBackText.setOnClickListener(this);
        barVolumeText.setOnClickListener(this);
        barMacdText.setOnClickListener(this);
        barKDJText.setOnClickListener(this);
        barOBVText.setOnClickListener(this);
        barRSIText.setOnClickListener(this);
        barWRText.setOnClickListener(this);
        barBOLLText.setOnClickListener(this);
        setChartListener(new ChartSelectionListener());
        // Only the lower chart gets the gesture listener here; the price chart gets the
        // visible-region listener.
        volumeChart.setOnChartGestureListener(new ChartGestureListener(volumeChart));
        priceChart.setChartVisibleRegionListener(new VisibleRegionListener(this));
    }

    private void adjustVisibleRange(boolean isFront) {
        // After an extra page the visible count keeps the current zoom: 60 labels at scale 2 with
        // zoomStep 1 show 30. A full load shows maxLabelCount.
        if (isFront) {
            float dScaleX = priceChart.getViewPortHandler().getScaleX();
            visibleCount = maxLabelCount / (dScaleX / zoomStep);
            float offsetX = (previousCount);
        } else {
            visibleCount = maxLabelCount;
            float offsetX = (xLabels.size() - visibleCount);
        }
        priceChart.setVisibleXRange(visibleCount, visibleCount);
        volumeChart.setVisibleXRange(visibleCount, visibleCount);
        // zoomStep is recomputed after the range is set, and the zoom limits become 0.5 and 4
        // times it; onChartGestureStarted applies them later.
        zoomStep = priceChart.getDeltaX() / maxLabelCount;
        maxZoom = zoomStep * 4;
        minZoom = zoomStep * 0.5f;
        priceChart.invalidate();
        volumeChart.invalidate();
    }

    protected abstract void onIndicatorLoaded();

    /**
     * 将candledataset数据进行组装
     *
     * @param showCandleBar 是否显示蜡烛图实体
     * @return
     */
    private CandleData buildCandleData(boolean showCandleBar) {
        // Rising candles are drawn as outlines and falling ones filled, with shadows in the body
        // color; showCandleBar false is used by updateBollChart.
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "K线数据");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColor(Color.DKGRAY);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setIncreasingColor(PriceColorUtils.getColor(activity, 1.0));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setDecreasingColor(PriceColorUtils.getColor(activity, -1.0));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(PriceColorUtils.getColor(activity, 0.0));
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setDrawValues(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setShowCandleBar(showCandleBar);
        CandleData cd = new CandleData();
        cd.addDataSet(candleDataSet);
        return cd;
    }

    private void updateWrRange(float value) {
        wrMax = value > wrMax ? value : wrMax;
        wrMin = value < wrMin ? value : wrMin;
    }

    private void setRightType(int selectedRight) {
        // Storing the selection first lets loadMoreData and refreshPosition add the same type
        // offset later.
        ChartController.selectedRight = selectedRight;
        selectRightTypeByView(klineType, selectedRight);
    }

    private void reloadData(int type) {

        // Clearing the cursor and forceReload makes startDataTask reset hasData and request from
        // the start.
        lastTime = "";
        forceReload = false;// 此处属于外部代码触发的加载数据,需要加载更多的标志置为false
        startDataTask(type);
    }

    private void startDataTask(int type) {
        if (dataTask != null
                && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.cancelLoad(true);
        }
        // Only a full reload restores hasData; an extra-page request keeps its current value.
        if (!forceReload) {
            hasData = true;
        }
        // The task's flag is the inverse of forceReload, and it gets the title, type and current
        // lastTime.
        dataTask = new ChartDataTask(this, activity, forceReload ? false
                : true, this.title, type, "", lastTime);
        dataTask.execute();
    }

    private void showIndicator(int selectedIndicator) {
        /**
         * 判断是否需要刷新数据
         */
        savedRightType = ChartController.selectedRight;
        savedIndicatorType = ChartController.selectedIndicator;
        updateRightSelection();
        updateIndicatorSelection();

        volumeChart.setNeedSymmetry(false);// 是否需要对称
        volumeChart.setAutoScaleTransY(true);// 是否需要自动调整Y轴位置

        // Outside full screen the lower chart always shows volume, whatever indicator is selected.
        if (!fullScreen) {
            selectedIndicator = R.id.barVolumeText;
        }

        if (selectedIndicator == R.id.barVolumeText) {
            barTitleText.setText("成交量");
            buildVolumeChart();
        } else if (selectedIndicator == R.id.barMacdText) {
            barTitleText.setText("MACD(12,26,9)");
            // MACD asks the chart to keep symmetric bounds, matching the plus and minus macdRange
            // axis.
            volumeChart.setNeedSymmetry(true);
            updateMacdChart();
        } else if (selectedIndicator == R.id.barKDJText) {
            barTitleText.setText("KDJ(9,3,3)");
            volumeChart.setAutoScaleTransY(false);// 由于无需动态移位,所以指标设置为false
            updateKdjChart();
        } else if (selectedIndicator == R.id.barOBVText) {
            barTitleText.setText("OBV(30)");
            updateObvChart();
        } else if (selectedIndicator == R.id.barRSIText) {
            barTitleText.setText("RSI(6,12,24)");
            updateRsiChart();
        } else if (selectedIndicator == R.id.barWRText) {
            barTitleText.setText("WR(10,6)");
            volumeChart.setAutoScaleTransY(false);// 由于无需动态移位,所以指标设置为false
            updateWrChart();
        } else if (selectedIndicator == R.id.barBOLLText) {
            barTitleText.setText("BOLL(20)");
            updateBollChart();
        }
        // 切换指标时隐藏十字线
        if (crosshairShown) {
            onCrosshairChanged(false);
        }
    }

    private void switchIndicator(int selectedIndicator) {
        showIndicator(selectedIndicator);
        volumeChart.setSynchronizeZoom();
        volumeChart.invalidate();
        // loadingWheel, which onClick shows for indicator clicks, is hidden 500 ms later through
        // message 1.
        messageHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void updateRightSelection() {
        // The selected states come from the static ChartController ids, so any instance reading
        // them shows the same choice.
        candleNoText.setSelected(candleNoText.getId() == ChartController.selectedRight);
        candleFrontText.setSelected(candleFrontText.getId() == ChartController.selectedRight);
        candleBackText.setSelected(candleBackText.getId() == ChartController.selectedRight);
    }

    private void updateIndicatorSelection() {
        barVolumeText.setSelected(barVolumeText.getId() == ChartController.selectedIndicator);
        barMacdText.setSelected(barMacdText.getId() == ChartController.selectedIndicator);
        barKDJText.setSelected(barKDJText.getId() == ChartController.selectedIndicator);
        barOBVText.setSelected(barOBVText.getId() == ChartController.selectedIndicator);
        barRSIText.setSelected(barRSIText.getId() == ChartController.selectedIndicator);
        barWRText.setSelected(barWRText.getId() == ChartController.selectedIndicator);
        barBOLLText.setSelected(barBOLLText.getId() == ChartController.selectedIndicator);
    }

    private void setupPriceChart() {
        setupChart(priceChart);
        YAxis leftAxis = priceChart.getAxisLeft();
        styleAxis(leftAxis, true, true);
        leftAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftAxis.setLabelCount(5, true);
        // In full screen the left labels are drawn and the portrait max/min texts are hidden; in
        // portrait the axis labels are turned off instead.
        if (fullScreen) {
            portraitLeftMaxText.setVisibility(View.GONE);
            portraitLeftMinText.setVisibility(View.GONE);
        } else {
            leftAxis.setDrawLabels(false);
        }

        YAxis rightAxis = priceChart.getAxisRight();
        styleAxis(rightAxis, false, false);
        XAxis xAxis = priceChart.getXAxis();
        setupXAxis(xAxis);
    }

    private void setupVolumeChart() {
        volumeChart.setDescription("");
        volumeChart.getLegend().setEnabled(false);
        volumeChart.setPinchZoom(false);
        volumeChart.setDrawGridBackground(false);
        // The lower chart does not take touches; only X scaling is enabled.
        volumeChart.setTouchEnabled(false);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setScaleXEnabled(true);
        volumeChart.setHighlightPerTapEnabled(false);
        //手动设置数据加载中
        volumeChart.setNoDataText("数据加载中...");
        // Equal bounds mean no axis range is set until an indicator is drawn.
        setupLeftAxis(false, 1, true, 0f, 0f);
        YAxis rightAxis = volumeChart.getAxisRight();
        styleAxis(rightAxis, false, false);

        XAxis xAxis = volumeChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(getResources().getColor(R.color.chart_grid_color));
        xAxis.setAxisLineColor(getResources().getColor(R.color.chart_grid_color));
    }

    /**
     * 更新复权选择文字
     */
    final void updateRightText() {
        // An unmatched selection leaves the text empty.
        String rightString = "";
        if (ChartController.selectedRight == R.id.candleNoText) {
            rightString = activity.getString(R.string.k_right_no);
        } else if (ChartController.selectedRight == R.id.candleFrontText) {
            rightString = activity.getString(R.string.k_right_front);
        } else if (ChartController.selectedRight == R.id.candleBackText) {
            rightString = activity.getString(R.string.k_right_back);
        }
        rightText.setText(rightString);
    }

    private void showRightDialog() {
        BottomDialog mRightDialog = new BottomDialog(activity);
        // The current option is found by comparing rightText's shown text with each option string.
        String selectString = rightText.getText().toString();
        int selectColor = activity.getResources().getColor(
                R.color.bottom_dialog_text_select);
        int normalColor = activity.getResources().getColor(
                R.color.bottom_dialog_text);

        String right_front = activity.getString(R.string.k_right_front);
        int front_color = selectString.equals(right_front) ? selectColor
                : normalColor;
        mRightDialog.addButton(right_front, front_color,
                new RightFrontListener(this, mRightDialog, right_front));

        String right_back = activity.getString(R.string.k_right_back);
        int back_color = selectString.equals(right_back) ? selectColor
                : normalColor;
        mRightDialog.addButton(right_back, back_color,
                new RightBackListener(this, mRightDialog, right_back));

        String right_no = activity.getString(R.string.k_right_no);
        int no_color = selectString.equals(right_no) ? selectColor : normalColor;
        mRightDialog.addButton(right_no, no_color,
                new RightNoListener(this, mRightDialog, right_no));
        mRightDialog.show();
    }

    /**
     * 加载更多历史数据
     */
    private void loadMoreData() {
        // Once a response comes back null or empty, hasData stays false and later calls do
        // nothing until a full reload sets it back in startDataTask.
        if (hasData) {
            candleProgress.setVisibility(View.VISIBLE);
            // USStockDetailKFragment always requests klineType with no offset.
            int type = klineType;
            if (!(this instanceof USStockDetailKFragment)) {
                if (ChartController.selectedRight == R.id.candleFrontText) {
                    type += 3;
                } else if (ChartController.selectedRight == R.id.candleBackText) {
                    type += 6;
                }
            }
            forceReload = true;// 加载更多的标志置为true
            startDataTask(type);
        }
    }

    /**
     * 刷新主图数据后刷新指标图
     */
    private void refreshCharts() {
        // The price chart gets its data first, then showIndicator draws the lower chart and calls
        // layoutViewPort, which copies the price chart's view port offsets.
        updateMainChartData();

        showIndicator(ChartController.selectedIndicator);

        updateLabelSkip(priceChart);
        updateLabelSkip(volumeChart);
    }

    private void updateMainChartData() {
        YAxis left = priceChart.getAxisLeft();
        // These bounds already include the 3% headroom and the MA values from buildEntries.
        left.setAxisMaxValue(priceMax);
        left.setAxisMinValue(priceMin);

        CombinedData candleData = new CombinedData(xLabels);
        candleData.setData(buildCandleData(true));
        candleData.setData(buildMaData());
        priceChart.setData(candleData);
    }

    private LineData buildMaData() {
        List<ILineDataSet> sets = new ArrayList<>();
        if (ma5Entries.size() > 0) {
            sets.add(createLineDataSet(ma5Entries, "MA5",
                    getResources().getColor(R.color.chart_line_purple_color)));
        }
        if (ma10Entries.size() > 0) {
            sets.add(createLineDataSet(ma10Entries, "MA10",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (ma20Entries.size() > 0) {
            sets.add(createLineDataSet(ma20Entries, "MA20",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        return new LineData(xLabels, sets);
    }

    private void layoutViewPort() {
        // The lower chart takes the price chart's left and right offsets so candles and bars line
        // up in x, and its bottom offset is half of the price chart's.
        ViewPortHandler vph = priceChart.getViewPortHandler();
        float left = vph.offsetLeft();
        float top = vph.offsetTop();
        float bottom = vph.offsetBottom();
        float right = vph.offsetRight();
        float half = bottom / 2F;
        volumeChart.setViewPortOffsets(left, top,
                vph.offsetRight(), half);
        priceChart.setCustomViewPortEnabled(true);

        // The overlay views get margins from the same offsets, so labels and crosshair lines
        // follow the content area.
        volLayout.getLayoutParams().width = (int) left;
        // 均线
        ViewGroup.MarginLayoutParams maParams = (ViewGroup.MarginLayoutParams) maLayout
                .getLayoutParams();
        maParams.leftMargin = (int) left;

        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) priceText
                .getLayoutParams();
        leftParams.leftMargin = (int) left;

        ViewGroup.MarginLayoutParams bottomParagms = (ViewGroup.MarginLayoutParams) nameText
                .getLayoutParams();
        // nameText is placed just below the price content area.
        bottomParagms.topMargin = (int) (vph.contentHeight() + top);

        ViewGroup.MarginLayoutParams verticalParams = (ViewGroup.MarginLayoutParams) volumeText
                .getLayoutParams();
        verticalParams.topMargin = (int) top;
        verticalParams.bottomMargin = (int) half;
        ViewGroup.MarginLayoutParams horizontalParams = (ViewGroup.MarginLayoutParams) timeText
                .getLayoutParams();
        horizontalParams.rightMargin = (int) right;

        if (!fullScreen) {
            // In portrait the max/min texts are inset by portrait_mm_value from the content's
            // top-left and bottom-left corners.
            volLayout.setVisibility(View.INVISIBLE);// 隐藏坐标轴
            float marginSize = getResources().getDimension(
                    R.dimen.portrait_mm_value);
            ViewGroup.MarginLayoutParams maxTextParams = (ViewGroup.MarginLayoutParams) portraitLeftMaxText
                    .getLayoutParams();
            maxTextParams.leftMargin = (int) (left + marginSize);
            maxTextParams.topMargin = (int) (top + marginSize);
            ViewGroup.MarginLayoutParams minTextParams = (ViewGroup.MarginLayoutParams) portraitLeftMinText
                    .getLayoutParams();
            minTextParams.leftMargin = (int) (left + marginSize);
            minTextParams.bottomMargin = (int) (marginSize + bottom);
        }
    }

    private void buildVolumeChart() {
        // The volume axis runs from 0 to maxVolume, which includes 3% headroom, with one label
        // whose count is not forced.
        YAxis leftYAxis = setupLeftAxis(false, 1, false, maxVolume, 0f);
        leftYAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftYAxis.setCustomEntries(null);
        CombinedData volData = buildBarData(new JDVolBarDataSet(volumeEntries,
                "成交量"));
        volumeChart.setData(volData);
        layoutViewPort();
    }

    private void updateMacdChart() {
        // Three forced labels on plus and minus macdRange; a range of 2.06 gives -2.06, 0 and
        // 2.06.
        YAxis leftYAxis = setupLeftAxis(true, 3, true, macdRange, -macdRange);
        leftYAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        leftYAxis.setCustomEntries(null);
        CombinedData cd = buildBarData(new JDFundBarDataSet(
                macdEntries, "MACD"));
        cd.setData(buildMacdData());
        volumeChart.setData(cd);
        layoutViewPort();
    }

    private LineData buildMacdData() {
        List<ILineDataSet> sets = new ArrayList<>();
        if (difEntries.size() > 0) {
            sets.add(createLineDataSet(difEntries, "DIFF",
                    getResources().getColor(R.color.chart_line_orange_color)));
        }
        if (deaEntries.size() > 0) {
            sets.add(createLineDataSet(deaEntries, "DEA",
                    getResources().getColor(R.color.chart_line_blue_color)));
        }
        return new LineData(xLabels, sets);
    }

    @Override
    protected View createChartView(LayoutInflater inflater) {
        // kLayout is found after bindViews and gets the touch listener; updateCrosshair reads its
        // screen position.
        View v = inflater.inflate(R.layout.fragment_stock_detail_k, null, false);
        bindViews(v);
        // 上下左右布局
        kLayout = v.findViewById(R.id.kLayout);
        kLayout.setOnTouchListener(new KLayoutTouchListener(this));
        return v;
    }

    /**
     * 按亿/万单位显示量能
     *
     * @param volume 量能
     * @param unit   量能单位
     */
    protected final void showVolumeValue(float volume, String unit) {
        // The thresholds test the absolute value but divide the signed value: 123456789 shows
        // "1.23" with "亿"+unit, 56789 shows "5.68" with "万"+unit, and smaller values print the raw
        // float.
        float value = Math.abs(volume);
        if (value >= 1.0E8F) {
            volLeftText.setText(FormatUtils.format(volume / 1.0E8F,
                    "0.00"));
            volUnitText.setText("亿" + unit);
        } else if (value >= 10000.0F) {
            volLeftText.setText(FormatUtils
                    .format(volume / 10000.0F, "0.00"));
            volUnitText.setText("万" + unit);
        } else {
            volLeftText.setText("" + volume);
            volUnitText.setText(unit);
        }
    }

    /**
     * 长按拖动时更新十字线和提示信息
     */
    @Override
    protected void onHighlightDrag(MotionEvent me) {
        // Drags do nothing until a long press has shown the crosshair, and nothing with no
        // candles.
        if (!crosshairShown) {
            return;
        }
        int size = candleEntries.size();
        if (size <= 0)
            return;
        float eventX = me.getX();
        float minX = priceChart.getViewPortHandler().offsetLeft();
        // An x left of the content area is pushed 3 px inside it, and the resulting index is
        // clamped to 0..size-1.
        if (eventX < minX) {
            eventX = 3 + minX;
        }
        int index = pixelToValue(priceChart, eventX);
        if (index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }
        CandleEntry candle = candleEntries
                .get(index);
        highlightEntry(candle, eventX, me.getRawY());
        showLongPressData(candle);
    }

    /*
     * Chart-Listeners
     */
    @Override
    protected void onChartGestureStarted(BarLineChartBase chart, MotionEvent me) {
        super.onChartGestureStarted(chart, me);
        // The zoom limits are applied at gesture start, and only when the price chart's max scale
        // differs from maxZoom.
        if (priceChart.getViewPortHandler().getMaxScaleX() != maxZoom) {
            volumeChart.getViewPortHandler().setMinMaxScaleX(minZoom, maxZoom);
            priceChart.getViewPortHandler().setMinMaxScaleX(minZoom, maxZoom);
        }
        // dragging is reset at each gesture start and set only by onChartTranslated, so
        // onChartGestureEnded loads more only after a real pan.
        dragging = false;
        chart.setDragEnabled(true);
    }

    @Override
    protected void onChartTranslated(BarLineChartBase chart, MotionEvent me,
                                     float dX, float dY) {
        super.onChartTranslated(chart, me, dX, dY);
        // While the crosshair shows, a pan turns dragging off; otherwise the pan is marked as a
        // drag and the crosshair is hidden.
        if (crosshairShown) {
            chart.setDragEnabled(false);
        } else {
            dragging = true;
            onCrosshairChanged(false);
        }
    }
    /*
     * Interfaces
     */

    public void setChartListener(ChartActionListener chartListener) {
        this.chartListener = chartListener;
    }

    public abstract void onKDataReceived(USStockDetailKBean kBasic
    );

    @Override
    protected void onChartGestureEnded(BarLineChartBase chart, MotionEvent me) {
        super.onChartGestureEnded(chart, me);

        if (fullScreen) {
            // More records are requested only in full screen, after a drag, when
            // getVisibleRightValue is below 1.
            float rightValue = getVisibleRightValue();
            if (dragging && rightValue < 1) {
                loadMoreData();
            }
        }
    }

    @Override
    public void refreshPosition(int pos) {
        // With the same right type, the indicator is switched locally only if it changed. With a
        // different right type, a full reload starts with the type offset. If nothing changed,
        // only the onIndicatorLoaded hook runs.
        onIndicatorLoaded();
        if (savedRightType == ChartController.selectedRight) {
            if (savedIndicatorType != ChartController.selectedIndicator) {
                switchIndicator(ChartController.selectedIndicator);
            }
        } else {
            int type = klineType;
            if (!(this instanceof USStockDetailKFragment)) {
                if (ChartController.selectedRight == R.id.candleFrontText) {
                    type += 3;
                } else if (ChartController.selectedRight == R.id.candleBackText) {
                    type += 6;
                }
            }
            lastTime = "";
            forceReload = false;// 此处属于外部代码触发的加载数据,需要加载更多的标志置为false
            startDataTask(type);
        }
    }

    @Override
    protected void onChartLongPressed2(BarLineChartBase chart, MotionEvent me) {
        super.onChartLongPressed2(chart, me);
        // The long press locks panning, shows the crosshair and places it at once, using the same
        // path as later drags.
        chart.setDragEnabled(false);
        crosshairShown = true;
        onCrosshairChanged(true);
        onHighlightDrag(me);
    }

    protected abstract String formatEntryText(int index);

    @Override
    protected void onCrosshairChanged(boolean visible) {
        // The visibility checks make repeated calls with the same state do nothing.
        if (visible) {
            if (priceText.getVisibility() != View.VISIBLE) {
                priceText.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                barTitleText.setVisibility(View.GONE);
                updateTitleVisibility(true, 1, klineType);
            }
        } else {
            if (priceText.getVisibility() != View.GONE) {
                priceText.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                barTitleText.setVisibility(View.VISIBLE);
                dataText.setText("");
                updateTitleVisibility(false, 1, klineType);
                // Hiding the crosshair puts the MA labels back to the last record's values,
                // replacing the values of the highlighted candle.
                showMaValues(lastMa5, lastMa10, lastMa20);
            }
        }
    }

    @Override
    protected void loadData() {
        refreshPosition(klineType);
    }

    /**
     * 交易中时刷新最新数据
     */
    public void refreshQuote() {
        // A quote task runs only while the trading flag from applyKData is true, and a pending one
        // is cancelled first.
        if (visible) {
            int type = klineType;
            if (quoteTask != null
                    && quoteTask.getStatus() != AsyncTask.Status.FINISHED) {
                quoteTask.cancelLoad(true);
            }
            quoteTask = new ChartQuoteTask(this, activity, this.title, type);
            quoteTask.execute();
        }
    }

    /**
     * 取得可见区域右边界对应的X值
     */
    protected float getVisibleRightValue() {
        float[] touch = new float[2];
        ViewPortHandler vph = priceChart.getViewPortHandler();
        // The point (offsetRight, offsetBottom) is converted through the left-axis transformer,
        // and its x value is returned.
        touch[0] = vph.offsetRight();
        touch[1] = vph.offsetBottom();
        Transformer t = priceChart.getTransformer(YAxis.AxisDependency.LEFT);
        t.pixelsToValue(touch);
        return touch[0];
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the already selected option does nothing.
        if (id == ChartController.selectedRight ||
                id == ChartController.selectedIndicator) {
            return;
        }
        if(id == rightText.getId()) {
            showRightDialog();
        } else {
            if (chartListener == null) {
                return;
            }
            if (id == R.id.candleNoText || id == R.id.candleFrontText ||
                    id == R.id.candleBackText) {
                chartListener.onRightSelected(id);
            } else if (id == R.id.barVolumeText || id == R.id.barMacdText
                    || id == R.id.barKDJText || id == R.id.barOBVText
                    || id == R.id.barRSIText || id == R.id.barWRText ||
                    id == R.id.barBOLLText) {
                // loadingWheel stays visible until switchIndicator's delayed message 1 hides it.
                loadingWheel.setVisibility(View.VISIBLE);
                chartListener.onIndicatorSelected(id);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments are read before super.onCreate, and adjustPrecision runs after them.
            klineType = bundle.getInt("type");
            fullScreen = bundle.getBoolean("isLandscape");
            chartType = bundle.getInt("detailStockType");
        }
        adjustPrecision();
        super.onCreate(savedInstanceState);
        messageHandler = new FragmentHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新复权选择文字
        updateRightText();
    }

    static class FragmentHandler extends Handler {
        /**
         * A WeakReference keeps delayed messages from holding the fragment, and each message is
         * ignored once the fragment or its activity is gone.
         */
        private WeakReference<BaseChartKFragment> fragmentRef;

        public FragmentHandler(BaseChartKFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseChartKFragment frag = fragmentRef.get();
            if (frag != null && frag.getActivity() != null) {
                switch (msg.what) {
                    case 0:
                        if (frag.candleProgress.getVisibility() == View.VISIBLE) {
                            frag.candleProgress.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (frag.loadingWheel.getVisibility() == View.VISIBLE) {
                            frag.loadingWheel.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 指标图手势监听,长按或显示十字线时禁止拖动
     */
    private class ChartGestureListener implements JDOnChartGestureListener {
        /**
         * This dragging flag is separate from the fragment's own flag and only tracks gestures on
         * the chart this listener is attached to.
         */
        private boolean dragging = false;
        private JDCombinedChart chart;

        public ChartGestureListener(JDCombinedChart chart) {
            this.chart = chart;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            dragging = true;
            chart.setDragEnabled(true);
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            dragging = false;
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            // A long press during an active gesture turns off drag on this chart.
            if (dragging) {
                chart.setDragEnabled(false);
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2,
                                 float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            // 十字线显示时禁止拖动
            if (crosshairShown) {
                chart.setDragEnabled(false);
            }
        }

        @Override
        public void onChartHighlightDrag(MotionEvent me) {

        }
    }

    class ChartSelectionListener implements ChartActionListener {
        @Override
        public void onRightSelected(int id) {
            // refreshForType runs before setRightType stores the id and reloads with the matching
            // type offset.
            refreshForType(id);
            setRightType(id);
        }

        @Override
        public void onIndicatorSelected(int id) {
            // The id is stored first because showIndicator and showIndicatorValues read
            // ChartController.selectedIndicator.
            ChartController.selectedIndicator = id;
            refreshForType(id);
            switchIndicator(id);
        }
    }
}
