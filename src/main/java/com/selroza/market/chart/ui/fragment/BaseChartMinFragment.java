/*
 * Draws an intraday or five-day minute chart: a price line with an optional average line over
 * volume bars, a pulsing dot on the latest point and a long-press crosshair readout. A full
 * snapshot from MinDataTask, increments from MinChartTask and single ticks pushed over the long
 * connection all end up in the shared minData, the last two through mergeMinData. renderMinData
 * then rebuilds the entry lists in fillChartData and redraws both charts. Subclasses hook in
 * through initParams, setLimitRange and onDataUpdated. Layout "1" adds an open/close summary
 * panel; layout "2" leaves out the volume chart and the crosshair.
 */
package com.selroza.market.chart.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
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
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.stock.charts.BarChart;
import com.github.mikephil.stock.charts.BarLineChartBase;
import com.github.mikephil.stock.components.LimitLine;
import com.github.mikephil.stock.components.XAxis;
import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.d.b.f;
import com.github.mikephil.stock.data.BarEntry;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.k;
import com.github.mikephil.stock.f.h;
import com.github.mikephil.stock.jdjr.charts.JDCombinedChart;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.task.StockDetailTask;
import com.selroza.frame.event.LongConnConnectedEvent;
import com.selroza.frame.event.MarketChangeEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.market.R;
import com.selroza.market.chart.bean.LimitBean;
import com.selroza.market.chart.bean.USDataMinBean;
import com.selroza.market.chart.bean.USStockDetailMinBean;
import com.selroza.market.chart.mp.formatter.PriceAxisFormatter;
import com.selroza.market.chart.task.CnSummaryTask;
import com.selroza.market.chart.task.MinChartTask;
import com.selroza.market.chart.task.MinDataTask;
import com.selroza.stock.longconn.api.LongConnListener;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.message.market.MktPushMessage;
import com.selroza.stock.longconn.api.message.timediv.TimeDivPushMessage;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LongConnListener so that onMessage receives market and time-division pushes once
 * subscribeLongConn registers it. Registration follows onResume and onPause, and happens only for
 * layouts "1" and "2" on the CN market.
 */
public abstract class BaseChartMinFragment extends BaseChartFragment implements LongConnListener {

    protected FrameLayout chartLayout;
    private View kChartLayout, leftAxisLayout, rightAxisLayout, centerLine, emptyLine;
    protected View dividerLayout;
    private ImageView blinkImage, blinkImage2;//闪烁点
    private TextView minMaxPrice, minMiddleUpPrice, minMiddlePrice, minMiddleDownPrice, minMinPrice;//左边价格轴数值
    private TextView minMaxRange, minMiddleUpRange, minMiddleRange, minMiddleDownRange, minMinRange;//右边涨跌幅轴数值
    private TextView portraitLeftMaxText, portraitLeftMinText, portraitRightMaxText, portraitRightMinText;//竖屏最大最小值
    private TextView longRightAxisValue;//长按右侧数值

    private View xAxisLayout;
    protected View verLine1, verLine2, verLine3, verLine4, verLine5;
    private TextView kVolLeft, kVolUnit;//左上角成交量和单位
    protected TextView xAxisLabel1, xAxisLabel2, xAxisLabel3, xAxisLabel4, xAxisLabel5;//x轴时间标签

    /**
     * Carries the blink-dot messages: what 0 moves and animates the dot to the Entry in obj, and
     * what 1 hides both dot images. It is created at the end of onCreate and must exist before any
     * blink method runs.
     */
    private BaseChartMinFragment.MinChartHandler chartHandler;
    protected MinDataTask minDataTask;//分时数据，包括昨收
    private MinChartTask minChartTask;//增量分时数据
    private StockDetailTask summaryTask;
    private CnSummaryTask cnSummaryTask;
    protected boolean showFive;//是否显示五档

    //水平按钮下竖屏开收盘布局
    protected ImageView indexArrow;
    protected TextView indexNum, currentPriceText, currentRateText, openPriceText, closePriceText, highPriceText, lowPriceText;

    protected FiveDataFragment fiveDataFragment;//五档布局fragment
    protected TradeDetailFragment tradeDetailFragment;//成交布局fragment

    protected JDCombinedChart priceChart;

    protected FrameLayout volLayout;
    private TextView portraitLeftBarText;//竖屏左上角成交量
    protected BarChart volChart;

    private AnimatorSet blinkAnimator;//闪烁点动画

    protected USStockDetailSummaryBean.DataBean summaryData;

    /**
     * rowCount and pointsPerRow define the slot grid that fillChartData fills, with slot index =
     * pointsPerRow × row + column. For example, 4 rows of 60 give indexes 0..239, and xLabels then
     * always holds 240 labels, blank past the last data point. If either value is zero, no point
     * is plotted.
     */
    protected List<BarEntry> volEntries = new ArrayList<>();
    protected List<String> xLabels = new ArrayList<>();
    protected int rowCount;//分时行数
    protected int pointsPerRow;//每行点数

    /**
     * Price and change-rate bounds read by updateAxisLabels and updatePriceChart. updateAxisLabels
     * rounds and may widen minPrice and maxPrice in place, so calling it changes the bounds later
     * used for the price chart's y axis.
     */
    protected float minPrice = 0, maxPrice;
    protected float minRange = 0, maxRange;
    /**
     * The largest absolute st among the plotted points, reset to 0 by each fillChartData. It feeds
     * the volume header text and is the top value of the volume crosshair mapping.
     */
    protected float maxVolume = 0;

    /**
     * Value 0 selects the intraday view with HH:mm labels, and 1 the five-day view with MM-dd
     * HH:mm labels. appendTickData accepts ticks only for 0, and appendFiveDayTick only for 1.
     */
    protected int type = 0; // 0=分时 1=5日
    /**
     * "1" inflates the open/close panel and enables summary fetches and market pushes. "2" hides
     * the volume chart and suppresses the crosshair and tab readout. Other values, such as the
     * default "0", get the plain chart.
     */
    protected String layoutType = "0";
    protected boolean showAvg = false;
    private List<String> xAxisTimes = new ArrayList<>(); //每行第一个点的日期或时间，用于x轴标签

    /**
     * Each grid row becomes its own list, so updatePriceChart draws one line dataset per row.
     * priceEntries is the flat concatenation in slot order, used by the long-press lookup and to
     * find the last point for the blink dot.
     */
    private List<List<Entry>> priceSegments = new ArrayList<>();// 分段点集合
    private List<Entry> priceEntries = new ArrayList<>();// 所有价格点
    private List<List<Entry>> avgSegments = new ArrayList<>();
    protected float preClosePrice;//前收价格
    protected float prePrice = 0;

    private float blinkSize = 0;
    private float blinkSize2 = 0;
    private float parentTop = 0;
    private boolean animating = false; //动画标识，是否正在播放闪烁点动画
    /**
     * The last full snapshot. mergeMinData mutates its data in place, so merged pushes are kept
     * here even when a render is skipped.
     */
    protected USStockDetailMinBean minData = null;//分时数据
    private String stockKey;
    private SummaryListener summaryListener;
    protected String chartKind = "1";

    /**
     * Reads the launch arguments, then runs the subclass's initParams before decimal places are
     * computed and the page type is tracked. stockKey, later used for push topics and for matching
     * push codes, is built from marketCode and stockUnicode before initParams runs. The HK check
     * comes last, so it overrides an isShowAvg argument of true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            stockUnicode = args.getString("stockUnicode");
            type = args.getInt("type");
            isFullScreen = args.getBoolean("isLandscape");
            showAvg = args.getBoolean("isShowAvg");
            showFive = args.getBoolean("isShowFive");
            marketType = args.getString("stockType");
            stockKey = MarketUtils.buildStockKey(marketCode, stockUnicode);

            if (args.containsKey("chartLayout")) {
                layoutType = args.getString("chartLayout");
            }

            initParams();
            updateDecimalPlaces();
            trackPageType();

            if ("HK".equals(marketCode) && "4".equals(marketType)) {//港股该类型不显示均价
                showAvg = false;
            }
        }

        // The handler is created even when there are no arguments, because the blink code always
        // posts to it.
        chartHandler = new BaseChartMinFragment.MinChartHandler(this);
    }

    /**
     * Subclass hook, run once from onCreate after the arguments are read and before
     * updateDecimalPlaces.
     */
    public abstract void initParams();

    @Override
    public View createChartView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_chart_min, null, false);
    }

    @Override
    public void initViews(View rootView) {
        initPriceChart(rootView);

        chartLayout = (FrameLayout) rootView.findViewById(R.id.fl_chart_layout);
        // Layout "2" uses the compact background; every other layout uses the standard one.
        if ("2".equals(layoutType)) {
            chartLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.stock_detail_chart_bg_min));
        } else {
            chartLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.stock_detail_chart_bg));
        }
        emptyLine = rootView.findViewById(R.id.v_stock_detail_empty_line);
        centerLine = rootView.findViewById(R.id.v_stock_detail_center_line);
        blinkImage = (ImageView) rootView.findViewById(R.id.blinkImage);
        blinkImage2 = (ImageView) rootView.findViewById(R.id.blinkImage2);

        xAxisLayout = rootView.findViewById(R.id.xAxisLayout);
        xAxisLabel1 = (TextView) rootView.findViewById(R.id.tv_x_axis_1);
        xAxisLabel2 = (TextView) rootView.findViewById(R.id.tv_x_axis_2);
        xAxisLabel3 = (TextView) rootView.findViewById(R.id.tv_x_axis_3);
        xAxisLabel4 = (TextView) rootView.findViewById(R.id.tv_x_axis_4);
        xAxisLabel5 = (TextView) rootView.findViewById(R.id.tv_x_axis_5);
        verLine1 = rootView.findViewById(R.id.v_ver_line_1);
        verLine2 = rootView.findViewById(R.id.v_ver_line_2);
        verLine3 = rootView.findViewById(R.id.v_ver_line_3);
        verLine4 = rootView.findViewById(R.id.v_ver_line_4);
        verLine5 = rootView.findViewById(R.id.v_ver_line_5);

        dividerLayout = rootView.findViewById(R.id.dividerHorizontalLayout);
        leftAxisLayout = rootView.findViewById(R.id.leftAxisLayout);
        minMaxPrice = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_max_price);
        minMiddleUpPrice = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_up_price);
        minMiddlePrice = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_price);
        minMiddleDownPrice = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_down_price);
        minMinPrice = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_min_price);
        kVolLeft = (TextView) rootView.findViewById(R.id.tv_stock_detail_k_vol_left);
        kVolUnit = (TextView) rootView.findViewById(R.id.tv_stock_detail_k_vol_unit);
        portraitLeftBarText = (TextView) rootView.findViewById(R.id.portraitLeftBarText);
        rightAxisLayout = rootView.findViewById(R.id.rightAxisLayout);
        minMaxRange = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_max_range);
        minMiddleUpRange = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_up_range);
        minMiddleRange = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_range);
        minMiddleDownRange = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_middle_down_range);
        minMinRange = (TextView) rootView.findViewById(R.id.tv_stock_detail_min_min_range);
        portraitLeftMaxText = (TextView) rootView.findViewById(R.id.portraitLeftMaxText);
        portraitLeftMinText = (TextView) rootView.findViewById(R.id.portraitLeftMinText);
        portraitRightMaxText = (TextView) rootView.findViewById(R.id.portraitRightMaxText);
        portraitRightMinText = (TextView) rootView.findViewById(R.id.portraitRightMinText);

        longPressLayout = rootView.findViewById(R.id.longPressLayout);
        longVerticalLine = rootView.findViewById(R.id.longVerticalLine);
        longHorizontalLine = rootView.findViewById(R.id.longHorizontalLine);
        longLeftAxisValue = (TextView) rootView.findViewById(R.id.longLeftAxisValue);
        longRightAxisValue = (TextView) rootView.findViewById(R.id.longRightAxisValue);
        longTimeText = (TextView) rootView.findViewById(R.id.longTimeText);
        // Seeds the crosshair time label with a placeholder shaped like the real labels: HH:mm for
        // intraday and MM-dd HH:mm for five days.
        if (type == 0) {
            longTimeText.setText("00:00");
        } else {
            longTimeText.setText("00-00 00:00");
        }
        longPointImage = (ImageView) rootView.findViewById(R.id.longPointImage);

        // Only layout "1" inflates the stub. Otherwise the panel views stay unbound, which is why
        // updateSummary returns early for the other layouts.
        if ("1".equals(layoutType)) {//水平按钮，竖屏开收盘布局
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.openCloseViewStub);
            viewStub.inflate();
            indexNum = (TextView) rootView.findViewById(R.id.index_num);
            indexArrow = (ImageView) rootView.findViewById(R.id.index_arrow);
            currentPriceText = (TextView) rootView.findViewById(R.id.tv_curent_price);
            currentRateText = (TextView) rootView.findViewById(R.id.tv_current_rate);
            openPriceText = (TextView) rootView.findViewById(R.id.tv_open_price);
            closePriceText = (TextView) rootView.findViewById(R.id.tv_close_price);
            highPriceText = (TextView) rootView.findViewById(R.id.tv_high_price);
            lowPriceText = (TextView) rootView.findViewById(R.id.tv_low_price);
        }

        kChartLayout = rootView.findViewById(R.id.kLayout);
        // Both charts have touch disabled, so this container forwards each event to both listeners
        // by hand: volume first, then price, whose result is returned. Nothing is forwarded until
        // both charts have data.
        kChartLayout.setOnTouchListener(new View.OnTouchListener() {//传递触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (priceChart.getData() != null && volChart.getData() != null) {
                    volChart.getOnTouchListener().onTouch(volChart, event);
                    result = priceChart.getOnTouchListener().onTouch(priceChart, event);
                }
                return result;
            }
        });

        // The sizes of the two dot images, which centerOffset uses to centre them on the point,
        // and the top margin that adjustLayoutMargins gives the vertical crosshair line.
        blinkSize = getResources().getDimension(R.dimen.min_chart_blink_wh);
        blinkSize2 = getResources().getDimension(R.dimen.min_chart_blink_wh2);
        parentTop = getResources().getDimension(R.dimen.min_chart_parent_top);
        blinkAnimator = new AnimatorSet();
        // On both end and cancel, the listener reveals the images if moveBlink left them
        // INVISIBLE, then queues the next cycle. The dot therefore keeps pulsing for as long as
        // sendBlinkMessage finds the market open.
        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (blinkImage2 != null && blinkImage2.getVisibility() == View.INVISIBLE) {
                    setBlinkVisibility(View.VISIBLE);
                }
                sendBlinkMessage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (blinkImage2 != null && blinkImage2.getVisibility() == View.INVISIBLE) {
                    setBlinkVisibility(View.VISIBLE);
                }
                sendBlinkMessage();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Sets up both charts as display-only views: no description or legend, no zoom or drag, and
     * zero viewport offsets. Long-press on the price chart still reaches ChartGestureListener, and
     * touches arrive through the kChartLayout forwarding set up in initViews.
     */
    private void initPriceChart(View rootView) {
        priceChart = (JDCombinedChart) rootView.findViewById(R.id.lc_stock_detail_min_price_chart);
        priceChart.setDescription("");
        priceChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        priceChart.getLegend().e(false);
        priceChart.setPinchZoom(false);// if disabled, scaling can be done on x- and y-axis separately
        priceChart.setDrawGridBackground(false);
        priceChart.getAxisRight().e(false);//不启用右边y轴
        //不支持缩放、滑动
        priceChart.setTouchEnabled(false);
        priceChart.setDragEnabled(false);
        priceChart.setScaleEnabled(false);
        priceChart.setAutoScaleTransY(false);
        //长按手势监听
        priceChart.setOnChartGestureListener(new ChartGestureListener(priceChart));
        priceChart.setNoDataText("数据加载中...");

        volLayout = (FrameLayout) rootView.findViewById(R.id.vl_vo_chart_layout);
        volChart = (BarChart) rootView.findViewById(R.id.bc_stock_detail_min_vol_chart);
        volChart.setDescription("");
        volChart.setDrawGridBackground(false);
        volChart.setHighlightPerTapEnabled(false);
        volChart.getLegend().e(false);
        volChart.getAxisLeft().e(false);//不启用左边y轴
        volChart.getAxisRight().e(false);//不启用右边y轴
        volChart.getXAxis().e(false);//不启用x轴
        volChart.getXAxis().b(false);
        volChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        volChart.setPinchZoom(false);// if disabled, scaling can be done on x- and y-axis separately
        volChart.setTouchEnabled(false);//不支持缩放、滑动
        volChart.setDragEnabled(false);
        volChart.setScaleEnabled(false);
        volChart.setAutoScaleTransY(false);
        volChart.setNoDataText("数据加载中...");

        // Layout "2" hides the volume chart entirely; updateVolumeChart and the failure handlers
        // skip it for that layout too.
        if ("2".equals(layoutType)) {
            volLayout.setVisibility(View.GONE);
        } else {
            volLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(int position) {
        trackPageType();
    }

    /**
     * Sends a statistics event labelled by view type. Only types 0 and 1 have a label; any other
     * type leaves event null, and nothing is sent.
     */
    private void trackPageType() {
        String event = null;
        switch (type) {
            case 0:
                event = "分时";
                break;
            case 1:
                event = "5日";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            if (!StringUtils2.isEmpty("jdStock_12_201612023_11")) {
                StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_11", "type", event);
            }
        }
    }

    /**
     * Reloads the full snapshot, passing isLight to the task. It then fetches the panel summary
     * for layout "1", or for CN intraday with the five-level panel on, the CN summary that feeds
     * fiveDataFragment. stockName is set first so that onUserVisible does not reload again for the
     * same stock.
     */
    @Override
    public void onToggleChanged(boolean isLight) {
        stockName = stockUnicode;

        requestMinData(isLight);

        if ("1".equals(layoutType)) {
            requestSummaryData();
        } else if ("CN".equals(marketCode) && showFive && type == 0) {
            requestCnSummaryData();
        }
    }

    /**
     * Acts only after the lazy first load. Layout "1" refetches the snapshot and summary when
     * either is missing. Other layouts refetch the snapshot when it is missing or when stockName
     * no longer matches the current stock.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();

        if (lazyLoaded) {
            if ("1".equals(layoutType)) {//开收盘布局
                if (summaryData == null || minData == null) {
                    requestMinData(false);
                    requestSummaryData();
                }
            } else {
                if (minData == null || !stockName.equals(stockUnicode)) {
                    stockName = stockUnicode;
                    requestMinData(false);
                }
            }
        }
    }

    /**
     * Fetches the full snapshot, cancelling any unfinished earlier fetch first. On failure, the
     * chart is rendered empty only if nothing was ever loaded; otherwise the existing chart stays.
     * mergeMinData also calls this method to resynchronise when pushed points do not line up.
     */
    public void requestMinData(boolean isFromToggle) {
        if (minDataTask != null && minDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            minDataTask.cancelTask(true);
        }
        minDataTask = new MinDataTask(activity, isFromToggle, stockUnicode, type) {
            @Override
            public void onSuccess(USStockDetailMinBean minBean) {
                if (minBean != null) {
                    minData = minBean;
                    renderMinData(minData);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (minData == null) {
                    renderMinData(minData);
                }
            }
        };
        minDataTask.execTask();
    }

    /**
     * Fetches an increment, only while MarketUtils reports the market trading. Success merges it
     * through mergeMinData. On failure with no bars drawn yet, the no-data text on both charts is
     * blanked so the loading message goes away.
     */
    public void requestMinChart() {
        if (!MarketUtils.isTrading(activity, marketCode)) {
            return;
        }
        if (minChartTask != null && minChartTask.getStatus() != AsyncTask.Status.FINISHED) {
            minChartTask.cancelTask(true);
        }
        minChartTask = new MinChartTask(activity, stockUnicode, type) {
            @Override
            public void onSuccess(USStockDetailMinBean minBean) {
                if (minBean != null && minBean.data != null) {
                    mergeMinData(minBean.data);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (volEntries == null || volEntries.isEmpty()) {
                    priceChart.setNoDataText("");
                    priceChart.invalidate();
                    if (!"2".equals(layoutType)) {
                        volChart.setNoDataText("");
                        volChart.invalidate();
                    }
                }
            }
        };
        minChartTask.execTask();
    }

    //分时图追加推送的数据点
    public void appendTickData(USDataMinBean data) {
        // Wraps one pushed intraday tick as a one-point DataBean and merges it. The day limit is
        // widened to include the tick price: with a limit of 10.0..12.0 and cur 12.3 it becomes
        // 10.0..12.3. pc is copied from the snapshot, so the pc overwrite in mergeMinData leaves
        // it unchanged. The method acts only once a snapshot exists and the fragment is attached.
        if (minData == null || minData.data == null || !isAdded() || type != 0) {
            return;
        }

        USStockDetailMinBean.DataBean oldData = minData.data;
        USStockDetailMinBean.DataBean appendData = new USStockDetailMinBean().new DataBean();

        LimitBean dayLimit = new LimitBean();
        dayLimit.max = oldData.limit != null && oldData.limit.max > data.cur ? oldData.limit.max : data.cur;
        dayLimit.min = oldData.limit != null && oldData.limit.min < data.cur ? oldData.limit.min : data.cur;
        appendData.limit = dayLimit;

        appendData.pc = minData.data.pc;
        List<USDataMinBean> voList = new ArrayList<>();
        voList.add(data);
        appendData.vos = voList;

        mergeMinData(appendData);
    }

    //五日图追加推送的数据点
    public void appendFiveDayTick(USDataMinBean data) {
        // Same as appendTickData but for the five-day view. Here oldData.limit is read without a
        // null check, so the snapshot must already carry a limit.
        if (minData == null || minData.data == null || !isAdded() || type != 1) {
            return;
        }

        USStockDetailMinBean.DataBean oldData = minData.data;
        USStockDetailMinBean.DataBean appendData = new USStockDetailMinBean().new DataBean();

        LimitBean dayLimit = new LimitBean();
        dayLimit.max = oldData.limit.max > data.cur ? oldData.limit.max : data.cur;
        dayLimit.min = oldData.limit.min < data.cur ? oldData.limit.min : data.cur;
        appendData.limit = dayLimit;

        appendData.pc = minData.data.pc;
        List<USDataMinBean> voList = new ArrayList<>();
        voList.add(data);
        appendData.vos = voList;

        mergeMinData(appendData);
    }

    /**
     * Folds an increment into minData in place, then re-renders. preLimit, limit and postLimit are
     * each widened to the union of the old and new ranges, or adopted when no old range exists. pc
     * is replaced by the increment's value.
     */
    private void mergeMinData(USStockDetailMinBean.DataBean appendData) {
        if (appendData == null || appendData.vos == null || minData == null || minData.data == null || minData.data.vos == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        try {
            if (appendData.preLimit != null) {
                LimitBean oldPreLimit = minData.data.preLimit;
                LimitBean appendPreLimit = appendData.preLimit;
                if (oldPreLimit != null) {
                    minData.data.preLimit.max = oldPreLimit.max > appendPreLimit.max ? oldPreLimit.max : appendPreLimit.max;
                    minData.data.preLimit.min = oldPreLimit.min < appendPreLimit.min ? oldPreLimit.min : appendPreLimit.min;
                } else {
                    minData.data.preLimit = appendPreLimit;
                }
            }
            if (appendData.limit != null) {
                LimitBean oldLimit = minData.data.limit;
                LimitBean appendLimit = appendData.limit;
                if (oldLimit != null) {
                    minData.data.limit.max = oldLimit.max > appendLimit.max ? oldLimit.max : appendLimit.max;
                    minData.data.limit.min = oldLimit.min < appendLimit.min ? oldLimit.min : appendLimit.min;
                } else {
                    minData.data.limit = appendData.limit;
                }
            }
            if (appendData.postLimit != null) {
                LimitBean oldPostLimit = minData.data.postLimit;
                LimitBean appendPostLimit = appendData.postLimit;
                if (oldPostLimit != null) {
                    minData.data.postLimit.max = oldPostLimit.max > appendPostLimit.max ? oldPostLimit.max : appendPostLimit.max;
                    minData.data.postLimit.min = oldPostLimit.min < appendPostLimit.min ? oldPostLimit.min : appendPostLimit.min;
                } else {
                    minData.data.postLimit = appendData.postLimit;
                }
            }
            //更新前收价
            minData.data.pc = appendData.pc;

            List<USDataMinBean> oldVos = minData.data.vos;
            List<USDataMinBean> appendVos = appendData.vos;

            // An empty snapshot or an empty increment cannot be aligned, so a full reload takes
            // the place of the merge.
            if (oldVos.size() <= 0 || appendVos == null || appendVos.size() <= 0) {
                requestMinData(false);
                return;
            }

            if (oldVos.size() == 0) {
                oldVos.addAll(appendVos);
            } else {
                USDataMinBean lastVo = oldVos.get(oldVos.size() - 1);

                // Points are aligned by minute. td is formatted as MM-dd HH:mm, so two timestamps
                // within the same minute compare equal whatever their seconds.
                String lastTimeStamp = NumberUtils.formatTime(lastVo.td, "MM-dd HH:mm");
                //倒数第二个点
                USDataMinBean preLastVo = oldVos.size() > 1 ? oldVos.get(oldVos.size() - 2) : null;
                String preLastTimeStamp = preLastVo != null ? NumberUtils.formatTime(preLastVo.td, "MM-dd HH:mm") : "";

                USDataMinBean appendFirstVo = appendVos.get(0);
                String appendFirstTimeStamp = NumberUtils.formatTime(appendFirstVo.td, "MM-dd HH:mm");

                // If the first new point falls in the same minute as the second-to-last stored
                // point, the last two points are dropped and the increment is appended in their
                // place. If it matches the last point's minute, only that point is replaced, so
                // repeated ticks keep updating the minute that is still open.
                if (appendFirstTimeStamp.equals(preLastTimeStamp)) {//后面点时间与倒数第二个点相同
                    oldVos.remove(lastVo);
                    oldVos.remove(preLastVo);
                    oldVos.addAll(appendVos);
                } else if (appendFirstTimeStamp.equals(lastTimeStamp)) {//与最后一个点时间相同，替换最后一个点
                    oldVos.remove(lastVo);
                    oldVos.addAll(appendVos);
                } else if (type == 0) {
                    if (appendFirstVo.td - lastVo.td > 0 && appendFirstVo.td - lastVo.td < 120000) {//开始与结束离得比较近
                        oldVos.addAll(appendVos);
                    } else {
                        requestMinData(false);
                        return;//同步数据
                    }
                } else if ("CN".equals(marketCode) || "US".equals(marketCode)) {
                    if (appendFirstVo.td - lastVo.td > 0 && appendFirstVo.td - lastVo.td < 660000) {//开始与结束离得比较近
                        oldVos.addAll(appendVos);
                    } else {
                        requestMinData(false);
                        return;//同步数据
                    }
                } else if ("HK".equals(marketCode)) {
                    if (appendFirstVo.td - lastVo.td > 0 && appendFirstVo.td - lastVo.td < 360000) {//开始与结束离得比较近
                        oldVos.addAll(appendVos);
                    } else {
                        requestMinData(false);
                        return;//同步数据
                    }
                }
            }

            renderMinData(minData);
        } catch (Exception e) {
        }
    }

    /**
     * Skipped while the fragment is detached or a gesture is in progress. Nothing is queued, but
     * minData already holds the new data, so the next render shows it. Null data shows the empty
     * state. Otherwise the entries are rebuilt before the volume and price charts, because both
     * builders read the lists and preClosePrice that fillChartData sets.
     */
    private void renderMinData(USStockDetailMinBean data) {
        if (!isAdded() || gestureInProgress) {
            return;
        }

        if (data == null || data.data == null) {
            updateBlinkDot();

            priceChart.setNoDataText("");
            priceChart.invalidate();

            if (!"2".equals(layoutType)) {
                volChart.setNoDataText("");
                volChart.invalidate();
            }

            emptyLine.setVisibility(View.VISIBLE);
        } else {
            emptyLine.setVisibility(View.GONE);
            // The centre line is hidden for CN and shown for every other market.
            centerLine.setVisibility("CN".equals(marketCode) ? View.GONE : View.VISIBLE);

            minData = data;
            fillChartData(data.data);

            // 35 is the bar space percent handed to the volume dataset.
            updateVolumeChart(35f);
            updatePriceChart(preClosePrice);
        }

        onDataUpdated();
    }

    /**
     * Subclass hook, called at the end of every render that is not skipped, whether or not data
     * was present.
     */
    public abstract void onDataUpdated();

    /**
     * Rebuilds every entry list by walking the rowCount × pointsPerRow slot grid and consuming vos
     * in order. Slots past the last point still add a blank x label, so the x axis keeps its full
     * width and the line stops where the data ends. For example, with 60 points per row, row 2
     * column 3 (counted from 0) is index 123.
     */
    private void fillChartData(USStockDetailMinBean.DataBean data) {
        // Starts at 0 and takes limit's values when present; preLimit and postLimit then widen the
        // range, and when limit is absent they are compared against 0. The result reaches the
        // subclass through setLimitRange before any entry is built.
        float dayMaxPrice = 0, dayMinPrice = 0;//当日最高最低价
        preClosePrice = data.pc;

        if (data.limit != null) {
            dayMaxPrice = data.limit.max;
            dayMinPrice = data.limit.min;
        }
        if (data.preLimit != null) {
            dayMaxPrice = dayMaxPrice > data.preLimit.max ? dayMaxPrice : data.preLimit.max;
            dayMinPrice = dayMinPrice < data.preLimit.min ? dayMinPrice : data.preLimit.min;
        }
        if (data.postLimit != null) {
            dayMaxPrice = dayMaxPrice > data.postLimit.max ? dayMaxPrice : data.postLimit.max;
            dayMinPrice = dayMinPrice < data.postLimit.min ? dayMinPrice : data.postLimit.min;
        }
        setLimitRange(dayMaxPrice, dayMinPrice);

        USDataMinBean minBean;
        List<USDataMinBean> vos = data.vos;

        int volIndex = 0;//已处理的数据点数
        int updatePos = 0;//上一个点所在的行
        float preVo = 0;
        float curVo;

        maxVolume = 0;
        volEntries = new ArrayList<>();
        xLabels = new ArrayList<>();
        xAxisTimes = new ArrayList<>();

        List<Entry> segmentEntries = new ArrayList<>();
        priceSegments = new ArrayList<>();
        priceEntries = new ArrayList<>();

        List<Entry> avgEntries = new ArrayList<>();
        avgSegments = new ArrayList<>();

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < pointsPerRow; j++) {
                String label = "";
                if (volIndex < vos.size()) {
                    minBean = vos.get(volIndex);

                    // Label format depends on view and market: HH:mm for intraday and MM-dd HH:mm
                    // for five days, using formatUsTime instead of formatTime outside CN and HK.
                    // The label is stored on the bean so the crosshair readout can show it later.
                    if (type == 0) {
                        if ("CN".equals(marketCode) || "HK".equals(marketCode)) {
                            label = NumberUtils.formatTime(minBean.td, "HH:mm");
                        } else {
                            label = NumberUtils.formatUsTime(minBean.td, "HH:mm");
                        }
                    } else {
                        if ("CN".equals(marketCode) || "HK".equals(marketCode)) {
                            label = NumberUtils.formatTime(minBean.td, "MM-dd HH:mm");
                        } else {
                            label = NumberUtils.formatUsTime(minBean.td, "MM-dd HH:mm");
                        }
                    }
                    minBean.timestamp = label;

                    // chr is (cur − pc) / pc, set to 0 when pc is 0. For example, pc 10.00 and cur
                    // 10.50 give 0.05, which is later shown as +5.00%.
                    curVo = minBean.cur;
                    //涨跌幅=（当前-前收）/前收
                    minBean.chr = preClosePrice == 0 ? 0f : ((curVo - preClosePrice) / preClosePrice);

                    int index = pointsPerRow * i + j;
                    Entry e = new Entry(curVo, index, minBean);
                    segmentEntries.add(e);

                    // Average entries are added only when showAvg is on and av is positive, so a
                    // row can contribute price points without any average points.
                    if (showAvg && minBean.av > 0) {
                        float avVal = minBean.av;
                        Entry avEntry = new Entry(avVal, index, minBean);
                        avgEntries.add(avEntry);
                    }

                    // Bar height is the absolute value of st. The bar carries the price change
                    // from the previous point (cur − preVo), and preVo starts at 0, so the first
                    // bar's value equals its price. maxVolume tracks the tallest bar.
                    float vo = Math.abs(minBean.st);
                    BarEntry volEntry = new BarEntry(vo, index, Float.valueOf(curVo - preVo));
                    volEntries.add(volEntry);
                    if (vo > maxVolume) {
                        maxVolume = vo;
                    }

                    volIndex++;
                    preVo = curVo;
                }
                xLabels.add(label);

                // xAxisTimes gets one entry per row, taken from the row's first slot. Row 0
                // qualifies because the list is empty; later rows qualify because updatePos still
                // holds the previous row at column 0. Only the text before the first space is
                // kept, so five-day labels keep just MM-dd and intraday labels stay whole. A row
                // starting past the data adds an empty string.
                if (xAxisTimes.size() == 0 || updatePos != i) {
                    xAxisTimes.add(label.split(" ")[0]);
                }

                // At each row end, the row's points become one segment and are appended to
                // priceEntries. Rows without points add no segment, so priceSegments can be
                // shorter than rowCount.
                if (j == pointsPerRow - 1) {
                    if (segmentEntries.size() > 0) {
                        priceSegments.add(segmentEntries);
                        priceEntries.addAll(segmentEntries);
                        segmentEntries = new ArrayList<>();
                    }

                    if (avgEntries.size() > 0) {
                        avgSegments.add(avgEntries);
                        avgEntries = new ArrayList<>();
                    }
                }

                updatePos = i;
            }
        }

        updateVolumeText(maxVolume);
    }

    /**
     * Receives the day maximum first and the minimum second, combined across limit, preLimit and
     * postLimit.
     */
    public abstract void setLimitRange(float maxX, float minX);

    //更新价格轴和涨跌幅轴标签
    public final void updateAxisLabels() {
        // Computes five evenly spaced price labels between minPrice and maxPrice, rounded to
        // decimalDigits. For 10.00..12.00 they are 10.00, 10.50, 11.00, 11.50 and 12.00. The
        // rounded and adjusted ends are written back into maxPrice and minPrice.
        float mid = maxPrice - minPrice;
        float medPrice = NumberUtils.round(minPrice + mid / 2f, decimalDigits);
        float medDownPrice = NumberUtils.round(minPrice + 1f * mid / 4f, decimalDigits);
        float medUpPrice = NumberUtils.round(minPrice + 3f * mid / 4f, decimalDigits);

        // A narrow range can round the quarter points onto the middle. Each check pushes a
        // collapsed value one step outward (0.01 for two decimals, 0.001 otherwise), working from
        // the middle outward, so min < down < mid < up < max is restored.
        if (medUpPrice <= medPrice) {
            medUpPrice += decimalDigits == 2 ? 0.01f : 0.001f;
        }

        maxPrice = NumberUtils.round(maxPrice, decimalDigits);
        if (maxPrice <= medUpPrice) {
            maxPrice = medUpPrice + (decimalDigits == 2 ? 0.01f : 0.001f);
        }

        if (medDownPrice >= medPrice) {
            medDownPrice -= decimalDigits == 2 ? 0.01f : 0.001f;
        }

        minPrice = NumberUtils.round(minPrice, decimalDigits);
        if (minPrice >= medDownPrice) {
            minPrice = medDownPrice - (decimalDigits == 2 ? 0.01f : 0.001f);
        }

        // Full screen writes the side axis labels and hides the portrait corner labels. Portrait
        // hides both side axes and shows only the maximum and minimum price and change rate in the
        // corners. Rates are fractions scaled by 100, with a + for positive values: 0.0123 becomes
        // +1.23%.
        if (isFullScreen) {
            minMaxPrice.setText(NumberUtils.format(maxPrice, priceFormat));
            minMiddleUpPrice.setText(NumberUtils.format(medUpPrice, priceFormat));
            minMiddlePrice.setText(NumberUtils.format(medPrice, priceFormat));
            minMiddleDownPrice.setText(NumberUtils.format(medDownPrice, priceFormat));
            minMinPrice.setText(NumberUtils.format(minPrice, priceFormat));

            mid = maxRange - minRange;
            setPercentText(minMaxRange, maxRange);
            setPercentText(minMiddleUpRange, minRange + 3f * mid / 4f);
            setPercentText(minMiddleRange, maxRange - 1f * mid / 2f);
            setPercentText(minMiddleDownRange, minRange + 1f * mid / 4f);
            setPercentText(minMinRange, minRange);

            portraitLeftMaxText.setVisibility(View.GONE);
            portraitLeftMinText.setVisibility(View.GONE);
            portraitRightMaxText.setVisibility(View.GONE);
            portraitRightMinText.setVisibility(View.GONE);
        } else {
            leftAxisLayout.setVisibility(View.GONE);
            rightAxisLayout.setVisibility(View.GONE);

            portraitLeftMaxText.setText(NumberUtils.format(maxPrice, priceFormat));
            portraitLeftMinText.setText(NumberUtils.format(minPrice, priceFormat));
            portraitRightMaxText.setText((maxRange > 0f ? "+" : "") + NumberUtils.format(maxRange * 100f, "0.00") + "%");
            portraitRightMinText.setText((minRange > 0f ? "+" : "") + NumberUtils.format(minRange * 100f, "0.00") + "%");
        }
    }

    /**
     * Only positive values get a "+" prefix; zero and negative values carry whatever sign the
     * formatter writes.
     */
    private void setPercentText(TextView textView, float percent) {
        StringBuilder percentText = new StringBuilder();
        if (percent > 0f) {
            percentText.append("+");
        }
        percentText.append(NumberUtils.format(percent * 100f, "0.00")).append("%");
        textView.setText(percentText.toString());
    }

    /**
     * Writes the first five xAxisTimes entries into the five labels and blanks any label without
     * an entry. The fixed visibility settings below show every label and every vertical divider
     * except the third.
     */
    public void updateXAxisLabels() {
        if (xAxisTimes.size() > 0) {
            xAxisLabel1.setText(xAxisTimes.get(0));
        } else {
            xAxisLabel1.setText("");
        }
        if (xAxisTimes.size() > 1) {
            xAxisLabel2.setText(xAxisTimes.get(1));
        } else {
            xAxisLabel2.setText("");
        }
        if (xAxisTimes.size() > 2) {
            xAxisLabel3.setText(xAxisTimes.get(2));
        } else {
            xAxisLabel3.setText("");
        }
        if (xAxisTimes.size() > 3) {
            xAxisLabel4.setText(xAxisTimes.get(3));
        } else {
            xAxisLabel4.setText("");
        }
        if (xAxisTimes.size() > 4) {
            xAxisLabel5.setText(xAxisTimes.get(4));
        } else {
            xAxisLabel5.setText("");
        }

        xAxisLabel1.setGravity(Gravity.CENTER);
        xAxisLabel2.setVisibility(View.VISIBLE);
        xAxisLabel4.setVisibility(View.VISIBLE);
        xAxisLabel5.setGravity(Gravity.CENTER);
        verLine1.setVisibility(View.VISIBLE);
        verLine2.setVisibility(View.VISIBLE);
        verLine3.setVisibility(View.GONE);
        verLine4.setVisibility(View.VISIBLE);
        verLine5.setVisibility(View.VISIBLE);
    }

    /**
     * Shows maxVolume after volumeValue conversion. Values of 10^8 and above are scaled to 亿 and
     * values of 10^4 and above to 万, each with two decimals: 123456789 becomes 1.23 with unit 亿,
     * and 56789 becomes 5.68 with 万. Smaller values print as the raw float, such as 500.0.
     * volumeUnit follows the scale unit.
     */
    private final void updateVolumeText(float volume) {
        float vol = volumeValue(volume);
        String displayValue = "";
        String unit = "";
        if (vol >= 100000000) {
            unit = "亿";
            vol = vol / 100000000;
            displayValue = NumberUtils.format(vol, "0.00");
        } else if (vol >= 10000) {
            unit = "万";
            vol = vol / 10000;
            displayValue = NumberUtils.format(vol, "0.00");
        } else {
            unit = "";
            displayValue = vol + "";
        }

        if (isFullScreen) {
            kVolLeft.setText(displayValue);
            kVolUnit.setText(unit + volumeUnit);
        } else {
            portraitLeftBarText.setText(displayValue + unit + volumeUnit);
        }
    }

    /**
     * Rebuilds the volume data from volEntries and xLabels and replaces the chart's data. Layout
     * "2" has no volume chart, so the method returns at once. The dataset gets the fall colour and
     * then the rise colour from MarketUtils, plus barSpacePercent.
     */
    private void updateVolumeChart(float barSpacePercent) {
        if ("2".equals(layoutType)) {
            return;
        }

        YAxis leftYAxis = volChart.getAxisLeft();
        leftYAxis.a(new PriceAxisFormatter(decimalDigits));
        leftYAxis.h();
        leftYAxis.g(true);
        leftYAxis.f(false);
        leftYAxis.a(false);
        leftYAxis.a(activity.getResources().getColor(R.color.chart_grid_color));
        leftYAxis.b(false);
        leftYAxis.b(activity.getResources().getColor(R.color.chart_grid_color));
        leftYAxis.c(activity.getResources().getColor(R.color.chart_text_color));
        leftYAxis.c(false);
        leftYAxis.d(false);
        leftYAxis.a(1, false);
        leftYAxis.a(new PriceAxisFormatter(2));

        com.github.mikephil.stock.jdjr.a.a_2 volDateSet = new com.github.mikephil.stock.jdjr.a.a_2(volEntries, "成交量");
        volDateSet.a(new int[]{MarketUtils.getRiseFallColor(activity, -1.0), MarketUtils.getRiseFallColor(activity, 1.0)});
        volDateSet.b(false);
        volDateSet.a(barSpacePercent);
        volDateSet.a(false);

        ArrayList<com.github.mikephil.stock.d.b.a_2> dateSets = new ArrayList<>();
        dateSets.add(volDateSet);
        com.github.mikephil.stock.data.a_2 barData = new com.github.mikephil.stock.data.a_2(xLabels, dateSets);

        volChart.setData(barData);
        volChart.invalidate();
    }

    /**
     * Builds one line dataset per row segment, so each row is drawn as a separate line, plus one
     * per average segment. It also sets a limit line on the left axis at the previous close passed
     * in.
     */
    private void updatePriceChart(float preClose) {
        ArrayList<f> dateSets = new ArrayList<>();

        com.github.mikephil.stock.data.l priceSet;
        for (int i = 0; i < priceSegments.size(); i++) {
            List<Entry> singleEntries = priceSegments.get(i);
            priceSet = new com.github.mikephil.stock.data.l(singleEntries, "当前价");
            priceSet.d(true);
            priceSet.m(76);
            priceSet.i(activity.getResources().getColor(R.color.stock_detail_chart_price_color));
            priceSet.c(false);
            priceSet.e(activity.getResources().getColor(R.color.stock_detail_chart_price_color));
            priceSet.c(1f);
            priceSet.b(false);
            priceSet.a(false);
            priceSet.c(activity.getResources().getColor(R.color.stock_detail_more_title_color));
            dateSets.add(priceSet);
        }

        com.github.mikephil.stock.data.l avgSet;
        for (int i = 0; i < avgSegments.size(); i++) {
            List<Entry> avgEntries = avgSegments.get(i);
            avgSet = new com.github.mikephil.stock.data.l(avgEntries, "平均价");
            avgSet.d(false);
            avgSet.c(false);
            avgSet.e(activity.getResources().getColor(R.color.stock_detail_chart_avg_price_color));
            avgSet.c(1f);
            avgSet.b(false);
            avgSet.a(false);
            avgSet.a(1f, 0f, 0f);
            dateSets.add(avgSet);
        }

        LimitLine ll = new LimitLine(preClose, "");
        ll.d(1f);
        ll.a(10f, 10f, 0f);
        ll.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.c(10f);
        ll.a(activity.getResources().getColor(R.color.stock_detail_chart_limit_color));

        //y轴
        YAxis leftYAxis = priceChart.getAxisLeft();
        leftYAxis.a(new PriceAxisFormatter(decimalDigits));
        leftYAxis.h();
        leftYAxis.a(ll);

        // The y range gets a margin of 2% of the price span on each side, so 10.00..12.00 becomes
        // 9.96..12.04. Outside CN the range is first widened to include preClose: with pc at
        // 12.50, the top becomes 12.54.
        float minGap = (maxPrice - minPrice) / 100f;//上下留出少量空白，确保曲线在图表内完全显示
        if ("CN".equals(marketCode)) {
            leftYAxis.e(maxPrice + 2f * minGap);//上方余一点空间，能看得清曲线
            leftYAxis.d(minPrice - 2f * minGap);
        } else {
            leftYAxis.e((preClose > maxPrice ? preClose : maxPrice) + 2f * minGap);//上方余一点空间，能看得清曲线
            leftYAxis.d((preClose < minPrice ? preClose : minPrice) - 2f * minGap);
        }

        leftYAxis.f(false);
        leftYAxis.b(false);
        leftYAxis.c(false);
        leftYAxis.a(false);
        leftYAxis.a(activity.getResources().getColor(R.color.chart_grid_color));

        XAxis xAxis = priceChart.getXAxis();
        xAxis.c(false);
        xAxis.b(false);
        xAxis.a(false);

        // The line datasets and the x labels go into one combined data object; setData followed by
        // invalidate redraws the chart.
        JDCombinedChart realPriceHisChart = (JDCombinedChart) priceChart;
        com.github.mikephil.stock.data.j combinedData = new com.github.mikephil.stock.data.j(xLabels);
        combinedData.a(new k(xLabels, dateSets));

        realPriceHisChart.setData(combinedData);
        realPriceHisChart.invalidate();

        adjustLayoutMargins();

        // The blink dot is driven only for views other than five-day.
        if (type != 1) {
            updateBlinkDot();
        }
    }

    /**
     * Sets the crosshair time label's top margin to the x-axis row's current y, and gives the
     * vertical line the parentTop margin. Only the margin values are changed here.
     */
    private void adjustLayoutMargins() {
        ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) longTimeText.getLayoutParams();
        lineParams.topMargin = (int) xAxisLayout.getY();

        ViewGroup.MarginLayoutParams pointParams = (ViewGroup.MarginLayoutParams) longVerticalLine.getLayoutParams();
        pointParams.topMargin = (int) parentTop;
    }

    /**
     * Starts the blink loop when the market is trading and no loop is running; animating keeps a
     * second message chain from starting. When the market is not trading, the dot is hidden and
     * the flag is cleared, so a later call can restart the loop.
     */
    private void updateBlinkDot() {
        if (!isMarketOpen()) {
            hideBlink();
        } else if (!animating) {
            animating = true;
            sendBlinkMessage();
        }
    }

    /**
     * A dot that was visible is made invisible and re-queued, so it reappears at the current last
     * point after its first cycle. Layouts "1" and "2" also register for events and, on CN, start
     * real-time pushes; onPause undoes the same steps for the same layouts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (blinkImage2.getVisibility() == View.VISIBLE) {
            setBlinkVisibility(View.INVISIBLE);
            sendBlinkMessage();
        }

        if ("1".equals(layoutType) || "2".equals(layoutType)) {
            EventBusUtils.register(this);
            ActivityLifecycleTracker.getInstance().resume();
            onStartRealtime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if ("1".equals(layoutType) || "2".equals(layoutType)) {
            EventBusUtils.unregister(this);
            ActivityLifecycleTracker.getInstance().pause();
            onStopRealtime();
        }
    }

    private void setBlinkVisibility(int visibility) {
        blinkImage.setVisibility(visibility);
        blinkImage2.setVisibility(visibility);
    }

    /**
     * Each cycle rechecks trading status, so the loop stops by itself when the market closes. The
     * last entry of priceEntries, or null if there is none, rides in the message, which is handled
     * after 100 ms. With a null entry, moveBlink starts no animation and the chain of messages
     * stops there.
     */
    private void sendBlinkMessage() {
        if (!isMarketOpen()) {
            hideBlink();
            return;
        }

        Entry lastEntry = null;
        if (priceEntries != null && priceEntries.size() > 0) {
            lastEntry = priceEntries.get(priceEntries.size() - 1);
        }

        Message msg = new Message();
        msg.obj = lastEntry;
        msg.what = 0;
        chartHandler.sendMessageDelayed(msg, 100);
    }

    //是否在交易中
    private boolean isMarketOpen() {
        // Delegates to MarketUtils.isTrading for this fragment's marketCode.
        if (MarketUtils.isTrading(activity, marketCode)) {
            return true;
        }
        return false;
    }

    /**
     * Clears animating and, unless the dot is already GONE, queues message 1 so the handler hides
     * both images 100 ms later.
     */
    private void hideBlink() {
        animating = false;
        if (blinkImage2.getVisibility() != View.GONE) {
            Message msg = new Message();
            msg.what = 1;
            chartHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * A GONE dot is first made INVISIBLE, and the animator listener shows it once the first cycle
     * ends. The entry is converted to pixel coordinates by the price chart, and both images are
     * centred on that point.
     */
    private void moveBlink(Entry lastEntry) {
        if (blinkImage2.getVisibility() == View.GONE) {
            setBlinkVisibility(View.INVISIBLE);
        }

        if (lastEntry != null) {
            PointF blinkDot = priceChart.a(lastEntry, YAxis.AxisDependency.LEFT);
            animateBlinkA(centerOffset(blinkDot.x, blinkSize), centerOffset(blinkDot.y, blinkSize));
            animateBlinkB(centerOffset(blinkDot.x, blinkSize2), centerOffset(blinkDot.y, blinkSize2));
        }
    }

    /**
     * The start and end values are equal, so these animators just place the small dot at x, y.
     */
    private void animateBlinkA(float x, float y) {
        ObjectAnimator.ofFloat(blinkImage, "x", x, x).start();
        ObjectAnimator.ofFloat(blinkImage, "y", y, y).start();
    }

    /**
     * Places the halo at x, y. After that placement it grows the halo from 0.3 to full scale over
     * 1400 ms while alpha goes from 0.3 to 1 over 300 ms. Ending this set fires the listener from
     * initViews, which queues the next cycle.
     */
    private void animateBlinkB(float x, float y) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(blinkImage2, "x", x, x);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(blinkImage2, "y", y, y);

        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(blinkImage2, "alpha", 0.3f, 1f);
        scaleAlpha.setDuration(300);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(blinkImage2, "scaleX", 0.3f, 1f);
        scaleX.setDuration(1400);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(blinkImage2, "scaleY", 0.3f, 1f);
        scaleY.setDuration(1400);

        blinkAnimator.play(translationX)
                .with(translationY);
        blinkAnimator.play(scaleX)
                .with(scaleY)
                .with(scaleAlpha)
                .after(translationX);
        blinkAnimator.start();
    }

    /**
     * Converts a centre coordinate into a view's top-left position: point x 200 with a 12 px image
     * gives 194.
     */
    private float centerOffset(float pos, float wh) {
        return pos - 0.5f * wh;
    }

    /**
     * Each long-press move marks the press active, shows the overlay and updates it for the
     * current touch.
     */
    @Override
    public void onChartLongPressMove(BarLineChartBase chart, MotionEvent me) {
        super.onChartLongPressMove(chart, me);

        longPressActive = true;
        setLongPressMode(true);
        onLongPressStart(me);
    }

    /**
     * Shows or hides the crosshair lines and labels. It returns before initViews has bound the
     * views and does nothing for layout "2". Only layouts other than "1" also switch the tab in or
     * out of long-press mode. Exceptions are swallowed.
     */
    @Override
    public void setLongPressMode(boolean active) {
        if (longLeftAxisValue == null) {
            return;
        }

        try {
            if ("2".equals(layoutType)) {
                return;
            }

            if (active) {
                longLeftAxisValue.setVisibility(View.VISIBLE);
                longRightAxisValue.setVisibility(View.VISIBLE);
                longVerticalLine.setVisibility(View.VISIBLE);
                longHorizontalLine.setVisibility(View.VISIBLE);
                longTimeText.setVisibility(View.VISIBLE);

                if (!"1".equals(layoutType)) {
                    updateLongPressTab(true, 0, type);
                }
            } else {
                longLeftAxisValue.setVisibility(View.GONE);
                longRightAxisValue.setVisibility(View.GONE);
                longVerticalLine.setVisibility(View.GONE);
                longHorizontalLine.setVisibility(View.GONE);
                longTimeText.setVisibility(View.GONE);

                if (!"1".equals(layoutType)) {
                    updateLongPressTab(false, 0, type);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subtracts the left axis width from the touch x, maps the result to an index with
     * mapValueToIndex, and clamps it into 0..count−1, so a touch past the last point stays on that
     * point. It then moves the crosshair and shows that entry's details.
     */
    @Override
    public void onLongPressStart(MotionEvent me) {
        if (longPressActive && !"2".equals(layoutType)) {
            int count = priceEntries.size();
            if (count > 0) {
                //当前触摸点在图表中的横坐标点
                float touchX = me.getX() - leftAxisLayout.getWidth();
                int valIndex = mapValueToIndex(priceChart, touchX);
                if (valIndex < 0) {
                    valIndex = 0;
                } else if (valIndex >= count) {
                    valIndex = count - 1;
                }

                Entry entry = priceEntries.get(valIndex);

                //更新长按图层状态
                updateCrosshairPosition(entry, touchX, me.getRawY());

                //更新分时项详情
                showPointDetail(entry, type);
            }
        }
    }

    //更新长按图层
    private void updateCrosshairPosition(Entry entry, float rawX, float rawY) {
        // Ignored when the x passed in is left of vph.b(). The vertical line sits one pixel left
        // of the entry's pixel x, unless that x is 0. The time label follows the point, and the
        // horizontal parts follow the raw touch y.
        h vph = priceChart.getViewPortHandler();
        if (rawX < vph.b()) {//不在可见x范围内
            return;
        }

        PointF p = priceChart.a(entry, YAxis.AxisDependency.LEFT);
        //更新垂直线
        float newLongVerLineY = p.x == 0 ? 0 : p.x - 1f;
        longVerticalLine.setX(newLongVerLineY);

        updateTimeLabelX(vph, p.x);// 时间标签横坐标
        //更新纵坐标标签
        updateCrosshairLabels(vph, rawY, new String[2]);
    }

    /**
     * Decides from the raw screen y which chart the finger is over. Above the price chart's top
     * plus vph.k(), it is the price area, clamped to the chart's top edge. Otherwise, above the
     * volume chart's top, it is the gap, and the line and values are hidden. At or below that top,
     * the volume chart's handler is used and y is clamped to its bottom.
     */
    private void updateCrosshairLabels(h vph, float rawY, String[] location) {
        if (location == null || location.length < 2) {
            throw new IllegalArgumentException("location must be an array of two String");
        }

        boolean isPriceArea;
        int[] topLocation = new int[2];// 顶部价格y坐标
        priceChart.getLocationOnScreen(topLocation);
        LogUtils.debug("k-location", "rawY=" + rawY + ",   l[1]=" + topLocation[1]);
        if (rawY < topLocation[1] + vph.k()) {
            isPriceArea = true;
            if (rawY < topLocation[1]) {
                rawY = topLocation[1];
            }

            fillPriceLabel(vph, rawY - topLocation[1], priceChart.getAxisLeft(), location);
        } else {
            // 底部成交y坐标
            int[] bottomLocation = new int[2];
            volChart.getLocationOnScreen(bottomLocation);
            LogUtils.debug("k-location", "bottomLocation[1]=" + bottomLocation[1]);
            if (rawY < bottomLocation[1]) {
                isPriceArea = false;
            } else {
                vph = volChart.getViewPortHandler();
                isPriceArea = true;

                float bottomMaxLocation = bottomLocation[1] + vph.k();
                if (rawY > bottomMaxLocation) {
                    rawY = bottomMaxLocation;
                }

                fillVolumeLabel(vph, rawY - bottomLocation[1], volChart.getAxisLeft(), location);
            }
        }

        int[] viewLocation = new int[2];// 图表区域坐标
        kChartLayout.getLocationOnScreen(viewLocation);
        setCrosshairLabels(rawY - viewLocation[1], isPriceArea, location[0], location[1]);
    }

    /**
     * Interpolates linearly. relativeY is y over vph.k(); the price runs from E() at 0 toward C()
     * at 1, and the rate runs from maxRange toward minRange the same way. With E() = 12, C() = 10
     * and relativeY 0.25, the price is 11.5.
     */
    private void fillPriceLabel(h vph, float y, YAxis yAxisLeft, String[] outLocation) {
        float relativeY = y / vph.k();
        float maxValue = yAxisLeft.E();
        float f = maxValue - (maxValue - yAxisLeft.C()) * relativeY;
        outLocation[0] = NumberUtils.format(f, priceFormat);// 价格

        float fp = maxRange - relativeY * (maxRange - minRange);
        fp = fp * 100;
        StringBuilder sb = new StringBuilder();
        if (fp > 0) {
            sb.append("+");
        }
        sb.append(NumberUtils.format(fp, "0.00")).append("%");
        outLocation[1] = sb.toString();// 百分比
    }

    //根据点击的y坐标，计算出在图表中的成交量大小
    private void fillVolumeLabel(h vph, float y, YAxis yAxisLeft, String[] outLocation) {
        // Applies the same interpolation to volume, from maxVolume at the top toward C(). Only
        // slot 0 is filled, so the rate slot stays null and setCrosshairLabels hides the right
        // label.
        float relativeY = y / vph.k();
        float f = maxVolume - relativeY * (maxVolume - yAxisLeft.C());
        outLocation[0] = formatAmount(f);
    }

    /**
     * Works like updateVolumeText but formats with priceFormat and appends the unit directly;
     * under a two-decimal pattern, 56789 becomes 5.68万.
     */
    private String formatAmount(float value) {
        String result = "";
        float originValue = volumeValue(value);// 原始值
        if (originValue >= 100000000) {
            result = NumberUtils.format(originValue / 100000000, priceFormat) + "亿";
        } else if (originValue >= 10000) {
            result = NumberUtils.format(originValue / 10000, priceFormat) + "万";
        } else {
            result = NumberUtils.format(originValue, priceFormat);
        }
        return result;
    }

    /**
     * Outside the price and volume areas, the horizontal line and both values become INVISIBLE.
     * Inside, the labels are centred on relativeY and pinned to the bottom if they would overflow:
     * with height 600, text height 40 and y 590, they go to 560 instead of 570.
     */
    private void setCrosshairLabels(float relativeY, boolean isPrice, String price, String rate) {
        if (!isPrice) {
            longHorizontalLine.setVisibility(View.INVISIBLE);

            longLeftAxisValue.setVisibility(View.INVISIBLE);
            longRightAxisValue.setVisibility(View.INVISIBLE);
        } else {
            if (longHorizontalLine.getVisibility() != View.VISIBLE) {
                longHorizontalLine.setVisibility(View.VISIBLE);

                longLeftAxisValue.setVisibility(View.VISIBLE);
                longRightAxisValue.setVisibility(View.VISIBLE);
            }
            // 更新辅助线Y坐标
            longHorizontalLine.setY(relativeY);

            // 纵坐标标签位置
            int textY = (int) (relativeY - longTextHeight * 0.5);

            if (relativeY + longTextHeight * 0.5 > kChartLayout.getHeight()) {
                textY = (int) (kChartLayout.getHeight() - longTextHeight);
            }
            longLeftAxisValue.setY(textY);
            longLeftAxisValue.setText(price);

            if (TextUtils.isEmpty(rate)) {
                longRightAxisValue.setVisibility(View.GONE);
            } else {
                longRightAxisValue.setVisibility(View.VISIBLE);

                longRightAxisValue.setY(textY);
                longRightAxisValue.setText(rate);
            }
        }
    }

    /**
     * Centres the time label on the point, then keeps it inside the chart. If its right half would
     * pass vph.o() minus vph.c(), the label is right-aligned to that edge; otherwise it never
     * starts left of vph.b().
     */
    private void updateTimeLabelX(h vph, float pointX) {
        float paddingLeft = vph.c();
        float minX = vph.b();
        float labelWidth = longTimeText.getWidth();

        float resultX;
        if (labelWidth / 2f + pointX >= vph.o() - paddingLeft) {
            resultX = vph.o() - paddingLeft - labelWidth;
        } else {
            resultX = pointX - labelWidth / 2f;
            if (resultX <= minX) {
                resultX = minX;
            }
        }

        longTimeText.setX(resultX);
    }

    /**
     * Reads the USDataMinBean attached to the entry in fillChartData; a negative st is shown as
     * zero volume.
     */
    private void showPointDetail(Entry entry, int type) {
        USDataMinBean minBean = (USDataMinBean) entry.g();
        float cur = minBean.cur;//最新价
        float volume = minBean.st < 0L ? 0f : volumeValue(minBean.st);
        String localVol = NumberUtils.formatDecimal(volume, "0.00");
        double avg = minBean.av;//均价

        setPointText(minBean.timestamp, minBean.chr, cur, localVol, avg);
    }

    /**
     * Builds the readout strings, taking the change colour from the sign of chr. US market type
     * "4" shows no volume, and for HK type "4" the third field is titled as turnover amount
     * instead of volume. Full screen uses long titles; portrait uses one-character titles.
     */
    private void setPointText(String timeStamp, float changePercent, float cur, String volume, double avg) {
        longTimeText.setText(timeStamp);

        int color = NumberUtils.getChangeColor(activity, changePercent);
        String curStr = NumberUtils.format(cur, priceFormat);
        String changePer = (changePercent > 0 ? "+" : "") + NumberUtils.format(changePercent * 100, "0.00") + "%";
        String volStr = "";
        if (!("US".equals(marketCode) && "4".equals(marketType))) {
            volStr = volume + volumeUnit;
        }
        String avgStr = NumberUtils.format(avg, priceFormat);

        if (isFullScreen) {
            if ("HK".equals(marketCode)) {
                if ("4".equals(marketType)) {
                    setPointTextSpans(timeStamp, color, "价格 ", curStr, "涨跌幅 ", changePer, "成交额 ", volStr, "均价 ", avgStr);
                } else {
                    setPointTextSpans(timeStamp, color, "价格 ", curStr, "涨跌幅 ", changePer, "成交量 ", volStr, "均价 ", avgStr);
                }
            } else {
                setPointTextSpans(timeStamp, color, "价格 ", curStr, "涨跌幅 ", changePer, "成交量 ", volStr, "均价 ", avgStr);
            }
        } else {
            if ("HK".equals(marketCode)) {
                if ("4".equals(marketType)) {
                    setPointTextSpans(timeStamp, color, "价 ", curStr, "幅 ", changePer, "额 ", volStr, "均价 ", avgStr);
                } else {
                    setPointTextSpans(timeStamp, color, "价 ", curStr, "幅 ", changePer, "量 ", volStr, "均价 ", avgStr);
                }
            } else {
                setPointTextSpans(timeStamp, color, "价 ", curStr, "幅 ", changePer, "量 ", volStr, "均价 ", avgStr);
            }
        }
    }

    /**
     * Layouts "1" and "2" skip the tab readout. Price and change are coloured spans. Volume and
     * average are plain text, appended only when not empty, and the average also needs showAvg.
     * The spacing comes from a resource chosen by screen mode.
     */
    private void setPointTextSpans(String timeStamp, int color, String priceTitle, String curStr, String rateTitle, String changePer,
                                   String volumeTitle, String volStr, String avgTitle, String avgStr) {
        if ("1".equals(layoutType) || "2".equals(layoutType)) {//这两种布局不设置到tab上
            return;
        }

        String space = getString(isFullScreen ? R.string.k_whitespace : R.string.min_whitespace);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(priceTitle);
        appendColorText(spanBuilder, curStr, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(space).append(rateTitle);
        appendColorText(spanBuilder, changePer, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(volStr)) {
            spanBuilder.append(space).append(volumeTitle).append(volStr);
        }

        if (showAvg && !TextUtils.isEmpty(avgStr)) {
            spanBuilder.append(space).append(avgTitle).append(avgStr);
        }

        chartTabLayout.setLongPressPointText(timeStamp, spanBuilder);
    }

    /**
     * Refreshes the panel summary over HTTP for CN in layout "1" while the market is trading and
     * the page is visible. Because the market must be CN, the middle test reduces to the long
     * connection reporting not connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongConnConnectedEvent longConnConnectedEvent) {
        if ("CN".equals(marketCode)
                && MarketUtils.isTrading(activity, marketCode)
                && "1".equals(layoutType)
                && (!"CN".equals(marketCode) || !LongConnClient.getInstance().isConnected())
                && isUserVisibleNow()) {
            requestSummaryData();
        }
    }

    /**
     * HK and US get no push subscription here, so a market change triggers an HTTP summary refresh
     * for layout "1" while the market is trading and the page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketChangeEvent marketChangeEvent) {
        if (("HK".equals(marketCode) || "US".equals(marketCode))
                && MarketUtils.isTrading(activity, marketCode)
                && "1".equals(layoutType)
                && isUserVisibleNow()) {
            requestSummaryData();
        }
    }

    /**
     * After a network change, fetches an increment while the market is trading, except on CN while
     * the long connection is up, where pushes already feed the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        if (MarketUtils.isTrading(activity, marketCode)
                && (!"CN".equals(marketCode) || !LongConnClient.getInstance().isConnected())) {
            requestMinChart();
        }
    }

    /**
     * Cancels any unfinished summary fetch and starts a new one. On success the result is stored
     * in summaryData, from which later market pushes copy name, Open and preClose, and the panel
     * is updated.
     */
    private void requestSummaryData() {
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.cancelTask(true);
        }
        summaryTask = new StockDetailTask(activity, false, stockUnicode, false) {
            @Override
            public void onSuccess(USStockDetailSummaryBean summaryBeanVar) {
                if (summaryBeanVar != null && summaryBeanVar.data != null) {
                    summaryData = summaryBeanVar.data;
                    updateSummary(summaryData);
                }
            }
        };
        summaryTask.startTask();
    }

    /**
     * CN summary fetch whose result goes to fiveDataFragment through mergeSummary, which also
     * refreshes the trade detail list.
     */
    private void requestCnSummaryData() {
        if (cnSummaryTask != null && cnSummaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            cnSummaryTask.cancelTask(true);
        }
        cnSummaryTask = new CnSummaryTask(activity, false, stockUnicode) {
            @Override
            public void onSuccess(USStockDetailSummaryBean summaryBean) {
                if (summaryBean != null && summaryBean.data != null) {
                    mergeSummary(summaryBean.data);
                }
            }
        };
        cnSummaryTask.execTask();
    }

    /**
     * Passes the summary to the five-level panel with 100 as the second argument, then refreshes
     * trade details even when the summary is null.
     */
    public void mergeSummary(USStockDetailSummaryBean.DataBean summary) {
        if (fiveDataFragment != null && summary != null) {
            fiveDataFragment.updateData(summary, 100);
        }
        refreshTradeDetail();
    }

    public void refreshTradeDetail() {
        if (tradeDetailFragment != null) {
            tradeDetailFragment.refreshData(stockUnicode);
        }
    }

    public USStockDetailSummaryBean.DataBean getSummaryData() {
        return summaryData;
    }

    public void setSummaryListener(SummaryListener summaryListener) {
        this.summaryListener = summaryListener;
    }

    /**
     * Only layout "1" has the panel views. The listener is notified before the views change. Arrow
     * icons come from theme attributes; Integer.MIN_VALUE marks a missing attribute, in which case
     * the built-in up or down arrow is used, and zero change hides the arrow. Prices use
     * decimalDigits, with "--" when missing.
     */
    public void updateSummary(USStockDetailSummaryBean.DataBean summaryBean) {
        if (!"1".equals(layoutType)) {//仅开收盘布局
            return;
        }

        if (summaryListener != null) {
            summaryListener.onSummaryUpdate(summaryBean);
        }

        indexNum.setText(NumberUtils.formatPrice(summaryBean.current, decimalDigits, false, "--"));

        TypedArray a = activity.obtainStyledAttributes(null, R.styleable.DisplayColorView);
        double change = NumberUtils.parseDouble(summaryBean.change);
        if (change > 0d) {
            int riseId = a.getResourceId(R.styleable.DisplayColorView_riseArrowUpColor, Integer.MIN_VALUE);
            riseId = (riseId == Integer.MIN_VALUE) ? R.mipmap.arrow_up_red : riseId;
            indexArrow.setVisibility(View.VISIBLE);
            indexArrow.setImageResource(riseId);
        } else if (change == 0) {
            indexArrow.setVisibility(View.GONE);
        } else {
            int fallId = a.getResourceId(R.styleable.DisplayColorView_fallArrowDownColor, Integer.MIN_VALUE);
            fallId = (fallId == Integer.MIN_VALUE) ? R.mipmap.arrow_down_green : fallId;
            indexArrow.setVisibility(View.VISIBLE);
            indexArrow.setImageResource(fallId);
        }
        a.recycle();

        String changeNum = NumberUtils.formatPrice(summaryBean.change, 2, true, "0.00");
        currentPriceText.setText(changeNum);
        changeNum = StringUtils2.valueOrDefault(summaryBean.changeRange, "0.00%");
        currentRateText.setText(changeNum);

        String str = NumberUtils.formatPrice(summaryBean.Open, decimalDigits, false, "--");
        openPriceText.setText(str);
        str = NumberUtils.formatPrice(summaryBean.preClose, decimalDigits, false, "--");
        closePriceText.setText(str);
        str = NumberUtils.formatPrice(summaryBean.high, decimalDigits, false, "--");
        highPriceText.setText(str);
        str = NumberUtils.formatPrice(summaryBean.low, decimalDigits, false, "--");
        lowPriceText.setText(str);

        int color = MarketUtils.getRiseFallColor(activity, change);
        indexNum.setTextColor(color);
        currentPriceText.setTextColor(color);
        currentRateText.setTextColor(color);
    }

    /**
     * Pushes are wired only for CN. Listeners are added before topics are subscribed. Layout "1"
     * also receives market pushes for the panel, while time-division pushes for the chart are
     * taken in either layout that reaches here.
     */
    private void onStartRealtime() {
        if ("CN".equals(marketCode)) {
            subscribeLongConn();
            subscribeTopics();
        }
    }

    private void onStopRealtime() {
        if ("CN".equals(marketCode)) {
            unsubscribeLongConn();
            unsubscribeTopics();
        }
    }

    private void subscribeLongConn() {
        if ("1".equals(layoutType)) {
            LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_PUSH, this);
        }
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
    }

    private void unsubscribeLongConn() {
        if ("1".equals(layoutType)) {
            LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_PUSH, this);
        }
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
    }

    /**
     * Both topics are keyed by stockKey, which onMessage also compares against each push's code.
     */
    private void subscribeTopics() {
        if ("1".equals(layoutType)) {
            LongConnClient.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, stockKey);
        }
        LongConnClient.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, stockKey);
    }

    private void unsubscribeTopics() {
        if ("1".equals(layoutType)) {
            LongConnClient.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, stockKey);
        }
        LongConnClient.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, stockKey);
    }

    /**
     * Returns at once when the activity is gone. A market push for this stock, while the page is
     * visible, becomes a summary with values scaled to 2 places, carrying name, Open and preClose
     * over from the last fetched summary. A time-division push becomes a one-point bean passed to
     * appendTickData. View work is posted with runOnUiThread.
     */
    @Override
    public void onMessage(MessageType messageType, byte[] data) {
        if (!ActivityUtils.isActivityAlive(getActivity(), true)) {
            return;
        }

        // Logging is switched on here for every message, so the two log calls below always run.
        LongConnLog.enabled = true;

        if (messageType == MessageType.TOPIC_MKT_PUSH) {
            if (data != null) {
                MktPushMessage mktPushMessage = new MktPushMessage();
                mktPushMessage.parse(data);

                if (LongConnLog.enabled) {
                    LongConnLog.log(mktPushMessage.toString());
                }

                if (stockKey.equals(mktPushMessage.code) && isUserVisibleNow()) {//返回的是stockKey
                    final USStockDetailSummaryBean.DataBean summary = new USStockDetailSummaryBean.DataBean();
                    summary.current = NumberUtils.formatScale(mktPushMessage.current, 2);
                    summary.change = NumberUtils.formatScale(mktPushMessage.change, 2);
                    summary.changeRange = NumberUtils.toDecimalString(mktPushMessage.changeRange != null ? mktPushMessage.changeRange.doubleValue() : 0);
                    summary.high = NumberUtils.formatScale(mktPushMessage.high, 2);
                    summary.low = NumberUtils.formatScale(mktPushMessage.low, 2);
                    if (summaryData != null) {
                        summary.name = summaryData.name;
                        summary.Open = summaryData.Open;
                        summary.preClose = summaryData.preClose;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSummary(summary);
                        }
                    });
                }
            }
        } else if (messageType == MessageType.TOPIC_MKT_TIMEDIV_PUSH) {
            if (data != null) {
                final TimeDivPushMessage timeDivPushMessage = new TimeDivPushMessage();
                timeDivPushMessage.parse(data);

                if (LongConnLog.enabled) {
                    LongConnLog.log(timeDivPushMessage.toString());
                }

                if (stockKey.equals(timeDivPushMessage.code)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Fields absent from the push keep the bean's defaults. td comes from
                            // Date.getTime in milliseconds, matching the gap windows in
                            // mergeMinData.
                            USDataMinBean bean = new USDataMinBean();
                            if (timeDivPushMessage.current != null) {
                                bean.cur = timeDivPushMessage.current.floatValue();
                            }
                            if (timeDivPushMessage.change != null) {
                                bean.ch = timeDivPushMessage.change.floatValue();
                            }
                            if (timeDivPushMessage.avgPrice != null) {
                                bean.av = timeDivPushMessage.avgPrice.floatValue();
                            }
                            if (timeDivPushMessage.volume != null) {
                                bean.st = timeDivPushMessage.volume.longValue();
                            }
                            if (timeDivPushMessage.time != null) {
                                bean.td = timeDivPushMessage.time.getTime();
                            }
                            appendTickData(bean);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so queued blink messages do not keep it
     * reachable. Messages that arrive after the fragment is collected or has lost its activity are
     * dropped.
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
                    //移动闪烁点并播放动画
                    fragment.moveBlink((Entry) msg.obj);
                    break;
                case 1:
                    fragment.blinkImage.setVisibility(View.GONE);
                    fragment.blinkImage2.clearAnimation();
                    fragment.blinkImage2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Notified by updateSummary with each summary shown in the open/close panel, whether fetched
     * or pushed.
     */
    public interface SummaryListener {
        void onSummaryUpdate(USStockDetailSummaryBean.DataBean bean);
    }
}
