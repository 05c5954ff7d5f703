/*
 * Draws a stock's one-day or five-day minute price chart, keeps it current from polling and
 * long-connection pushes, and pulses a marker on the newest point during trading hours. onCreate
 * reads the arguments, initViews builds the chart, marker animators and optional summary header,
 * and loadData starts MinDataTask; its result is cached in minBean and drawn through
 * onMinDataLoaded and fillChartTimes. Later data arrives as partial DataBeans (pushed ticks, limit
 * polls) and goes through mergeDetailData and mergeVos, which patch the cached lists in place or
 * fall back to a full reload. Layout "1" also shows a price summary fed by
 * USStockDetailSummaryRequest and market pushes, and subscribes to push topics only while realtime
 * is on. The marker loops through animatorSet's end callback and ChartHandler messages, gated by
 * trading time and resume state.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.event.FlagEvent;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.KChartDateFormatter;
import com.jd.jr.stock.kchart.listener.OnChartTouchEventListener;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.adapter.UsMinAdapter;
import com.jd.jr.stock.market.chart.bean.LimitBean;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.bean.USStockDetailMinBean;
import com.jd.jr.stock.market.chart.task.LimitDataTask;
import com.jd.jr.stock.market.chart.task.MinDataTask;
import com.jd.jr.stock.market.chart.task.SummaryDataTask;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.task.USStockDetailSummaryRequest;
import com.jd.jr.stock.market.tracking.StockDetailTrack;
import com.selroza.market.chart.ui.fragment.FiveDataFragment;
import com.selroza.stock.chart.ui.fragment.TradeDetailFragment;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.StockPush;
import com.selroza.stock.longconn.api.b.TimeSharePush;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MessageReceiver so LongConnClient can hand market and time-division pushes to
 * onMessage once subscribeMarketPush has registered this instance.
 */
public abstract class BaseChartMinNewFragment extends BaseChartFragment implements MessageReceiver {

    protected MinChartView chartView;
    protected UsMinAdapter chartAdapter;
    protected boolean showAvg; //是否显示均价
    protected boolean showFive; //是否显示分档五档

    protected MinDataTask minTask; //分时图任务
    private LimitDataTask limitTask; //分时涨跌停任务
    /**
     * Last usable chart response; null until the first successful load. Merges change its lists
     * and limits in place rather than replacing it.
     */
    protected USStockDetailMinBean minBean;
    /**
     * Regular-session points from the latest load. This is the same list object that phVos are
     * appended to in handleMinData, so after a load it also holds the after-hours points.
     */
    private List<USDataMinBean> vos;
    /**
     * After-hours points from the latest load, each flagged isAfterTrade so the kcb merge branch
     * can find and replace them.
     */
    private List<USDataMinBean> phVos;
    /**
     * The list most recently drawn; scheduleBlink places the marker on its last element.
     */
    private List<USDataMinBean> latestVos;

    /**
     * Market plus stock code key; pushes are accepted only when their symbol equals it, and topic
     * subscriptions use it. Assigned only when arguments are present.
     */
    private String subscribeKey;
    protected FiveDataFragment fiveDataFragment;
    protected TradeDetailFragment tradeDetailFragment;
    /**
     * 0 is the one-day chart and 1 the five-day chart; ticks, merges and time labels branch on it.
     */
    protected int chartType = 0;
    /**
     * "1" turns on the summary header, push subscriptions and the refresh events; other values use
     * the long-press caption and the five-level panels.
     */
    protected String chartLayout = "0"; //分时页面布局
    private ImageView blinkImage;
    private ImageView blinkImage2;
    /**
     * Receives what 0 (show the marker at msg.obj) and what 1 (hide both marker images).
     */
    private ChartHandler handler2;
    /**
     * Pixel sizes of the two marker images, used by blinkOffset to centre each image on the point.
     */
    private float blinkSize = 0;
    private float blinkSize2 = 0;
    private AnimatorSet animatorSet;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    protected String pageKey = "1";
    /**
     * dataRequested turns true after any load completes, success or fault; dataLoaded2 only after
     * a response with data. reloadIfNeeded retries when the first is true and the second false.
     */
    private boolean dataRequested;
    private boolean dataLoaded2;
    /**
     * Inverse of the FlagEvent flag; in layout "1" it gates the marker, push subscription and
     * HuShenRefreshEvent handling.
     */
    private boolean realtimeEnabled = true;
    /**
     * Records that topics were subscribed, so onDestroy knows to unsubscribe.
     */
    private boolean pushSubscribed;
    /**
     * Fingerprint of the first point of the last merged batch (its td, cur and st); mergeVos skips
     * a batch whose first point matches all three.
     */
    private long lastTime = 0;
    private float lastPrice = 0;
    private long lastStatus = 0;

    //标的摘要统计
    protected USStockDetailSummaryBean.DataBean summary;
    /**
     * In-flight requests; each loader cancels its previous unfinished task before starting
     * another.
     */
    private USStockDetailSummaryRequest summaryTask;
    private SummaryDataTask detailTask;
    /**
     * Optional callback told of every summary that updateSummaryView is about to show.
     */
    private SummaryListener summaryListener;

    //详情
    protected TextView indexNumView; //主要指数点数
    protected ImageView indexArrow; //主要指数箭头
    protected TextView curPriceView; //当前价格
    protected TextView rateView; //涨幅
    protected TextView openPriceView; //开盘价
    protected TextView closePriceView; //昨收
    protected TextView highPriceView; //最高价
    protected TextView lowPriceView; //最低价
    private ImageView landscapeButton; //横屏按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the handler before any view work, because scheduleBlink and scheduleHide post to
        // it.
        super.onCreate(savedInstanceState);

        handler2 = new ChartHandler(this);

        Bundle argBundle = getArguments();
        if (argBundle != null) {
            stockUnicode = argBundle.getString("stockUnicode");
            chartType = argBundle.getInt("type");
            titleVisible = argBundle.getBoolean("isLandscape");
            showAvg = argBundle.getBoolean("isShowAvg");
            showFive = argBundle.getBoolean("isShowFive");
            subType = argBundle.getString("stockType");
            market = argBundle.getString("stockArea");
            // Needs market and stockUnicode, so it must follow the two reads above.
            subscribeKey = ColorUtils2.buildSubscribeKey(market, stockUnicode);
            if (argBundle.containsKey("chartLayout")) {
                chartLayout = argBundle.getString("chartLayout");
            }
            // Overrides isShowAvg: for HK with stock type "4" the average price is never shown,
            // even if the argument asked for it.
            if ("HK".equals(market) && "4".equals(subType)) {
                //港股此类型不显示均价
                showAvg = false;
            }
        }
        // Registers the @Subscribe handlers below; onDestroy unregisters.
        EventBusUtils.register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent and not attached; the base class is expected to place the
        // returned view.
        return inflater.inflate(R.layout.fragment_chart_min_new, null, false);
    }

    @Override
    protected void initViews(View rootView) {
        // initChart adds a layout listener that reads landscapeButton. The listener only fires on
        // a later layout pass, after landscapeButton is assigned below.
        initChart(rootView);
        blinkImage = (ImageView) rootView.findViewById(R.id.blinkImage);
        blinkImage2 = (ImageView) rootView.findViewById(R.id.blinkImage2);
        // Only layout "1" inflates the stub holding the summary views, so those fields stay null
        // in other layouts; updateSummaryView returns early unless the layout is "1".
        if ("1".equals(chartLayout)) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.openCloseViewStub);
            viewStub.inflate();
            this.indexNumView = (TextView) rootView.findViewById(R.id.index_num);
            this.indexArrow = (ImageView) rootView.findViewById(R.id.index_arrow);
            this.curPriceView = (TextView) rootView.findViewById(R.id.tv_curent_price);
            this.rateView = (TextView) rootView.findViewById(R.id.tv_current_rate);
            this.openPriceView = (TextView) rootView.findViewById(R.id.tv_open_price);
            this.closePriceView = (TextView) rootView.findViewById(R.id.tv_close_price);
            this.highPriceView = (TextView) rootView.findViewById(R.id.tv_high_price);
            this.lowPriceView = (TextView) rootView.findViewById(R.id.tv_low_price);

        }
        blinkSize = getResources().getDimension(R.dimen.min_chart_blink_wh);
        blinkSize2 = getResources().getDimension(R.dimen.min_chart_blink_wh2);

        // The end callback calls scheduleBlink, which posts the next show message. The pulse
        // therefore repeats for as long as scheduleBlink's conditions hold, and stops once they
        // fail.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scheduleBlink();
            }


            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Alpha fades in over 300 ms while both scales grow over 1400 ms, so one pulse lasts 1400
        // ms; with the 100 ms handler delay, a cycle takes about 1.5 s.
        alphaAnimator = ObjectAnimator.ofFloat(blinkImage2, "alpha", new float[]{0.3f, 1f});
        alphaAnimator.setDuration(300);

        scaleXAnimator = ObjectAnimator.ofFloat(blinkImage2, "scaleX", new float[]{0.3f, 1f});
        scaleXAnimator.setDuration(1400);

        scaleYAnimator = ObjectAnimator.ofFloat(blinkImage2, "scaleY", new float[]{0.3f, 1f});
        scaleYAnimator.setDuration(1400);

        // The three animators run together on blinkImage2 only; blinkImage is moved but never
        // animated.
        if (null != animatorSet) {
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        }

        landscapeButton = (ImageView) rootView.findViewById(R.id.iv_landscape);
        // Hidden in layout "1" and when the fragment was opened with isLandscape set.
        landscapeButton.setVisibility("1".equals(chartLayout) || titleVisible ? View.GONE : View.VISIBLE);
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null to the controller's onTouch and then reports the horizonButton
                // click.
                if (controller != null) controller.onTouch(null);
                reportStatistics(StockDetailTrack.horizonButton);
            }
        });
    }

    private void initChart(View rootView) {
        // The chart reads its values from UsMinAdapter; setChartData replaces the adapter's list
        // to redraw.
        chartView = (MinChartView) rootView.findViewById(R.id.minchart_view);
        chartView.setChartType(chartType);

        chartAdapter = new UsMinAdapter();
        chartView.setAdapter(chartAdapter);
        chartView.setDateTimeFormatter(new KChartDateFormatter());
        if (chartView.getChartAttr() != null) {
            // The digit count set here is what showLongPressInfo reads back through
            // getChartAttr().getDigits() to format price, change and average.
            chartView.getChartAttr().setDigits(4);
        }

        chartView.setOnChartTouchEventListener(new OnChartTouchEventListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {
                // After the finger lifts with a point still selected, a 3000 ms check is posted.
                // If the user has not touched the chart again by then, the caption is hidden and
                // the crosshair cleared; a new touch in that window keeps the selection.
                if (chartView != null && AppContextUtils.isUsable(getContext())) {
                    boolean isTouchedAndPressed = chartView.isSelecting() && !chartView.isTouching();
                    if (isTouchedAndPressed) {
                        //3秒后关闭弹窗
                        ((Activity) (getContext())).getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppContextUtils.isUsable(getContext())) {
                                    boolean final_isTouchedAndPressed = (!chartView.isTouching());
                                    if (final_isTouchedAndPressed) {
                                        updateTitleVisibility(false);
                                        chartView.clearSelection();
                                    }
                                }
                            }
                        }, 3 * 1000);
                    }
                    // Called on every lift while the context is usable, while onTouchMove always
                    // sends true, so the controller sees a drag as true and then false.
                    notifyController(false);
                }
            }

            @Override
            public void onTouchMove() {
                notifyController(true);
            }

            @Override
            public boolean canScroll() {
                return true;
            }

            @Override
            public boolean canScale() {
                return true;
            }

            @Override
            public void onItemSelected(AbstractChartView chart, Object item, int index) {
                // A missing point or missing chart attributes hide the caption instead of showing
                // stale values.
                if (chartView.getChartAttr() == null || item == null) {
                    updateTitleVisibility(false);
                    return;
                } else {
                    // The caption is shown only for a long press or a tap selection, not for other
                    // selection changes.
                    boolean shouldShowTitle = chartView.longPressed || chartView.tapSelected;
                    updateTitleVisibility(shouldShowTitle);
                    if (shouldShowTitle) {
                        USDataMinBean minVo = (USDataMinBean) item;
                        float current = minVo.cur;
                        String volume = formatPrice(minVo.st) + unitLabel();
                        // After-hours points pass an average of 0, which showLongPressInfo renders
                        // as "- -" because it only formats averages above 0.
                        float avgAmount = minVo.isAfterTrade ? 0 : minVo.av;
                        showLongPressInfo(minVo.timestamp, minVo.chr, current, volume, avgAmount);
                        new StatisticsBuilder().putExtra("screendirec", titleVisible ? "h" : "v").reportClick(activity, StockDetailTrack.miniGraphClick);
                    }
                }
            }
        });
        // Scrolling and scaling are switched off here even though the listener answers true to
        // canScroll and canScale.
        chartView.setScaleEnable(false);
        chartView.setScrollEnable(false);

        //布局变化时刷新图表并摆放横屏按钮
        chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Redraws on every layout pass and pins the landscape button to the top-right
                // corner of the plot area, using its current width.
                chartView.refresh();
                landscapeButton.setX(chartView.getChartAttr().getChartRight() - landscapeButton.getWidth());
                landscapeButton.setY(chartView.getChartAttr().getChartTop());
            }
        });
    }

    @Override
    public void selectTab(int position) {
        // Stores the period first, because reportStatistics labels the click by period.
        this.period = position;
        reportStatistics(StockDetailTrack.graphTab);
    }

    /**
     * 统计点击
     *
     * @param event
     */
    private void reportStatistics(String event) {
        // Period 0 reports "分时" and 1 reports "五日"; any other period sends a null material type.
        String type = null;
        switch (period) {
            case 0:
                type = "分时";
                break;
            case 1:
                type = "五日";
                break;
            default:
                break;
        }
        new StatisticsBuilder().setMaterial("", type).putExtra("screendirec", titleVisible ? "h" : "v").reportClick(activity, event);
    }

    @Override
    public void loadData(boolean refresh) {
        // reloadIfNeeded compares stockName with stockUnicode to detect that a different stock has
        // been set since this load.
        stockName = stockUnicode;
        loadMinData(refresh);

        // Layout "1" loads the price summary. Otherwise only a CN stock on the one-day chart with
        // showFive set loads the five-level quotes and trade detail.
        if ("1".equals(chartLayout)) {
            loadSummaryData();

        } else if ("CN".equals(market) && showFive && chartType == 0) {
            //加载分档五档和成交详情
            loadSummaryDetail();
            loadTradeDetail();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Lets the fragment retry a failed or empty load each time it becomes visible to the user.
        reloadIfNeeded();
    }

    private void reloadIfNeeded() {
        // Runs only after a request has finished without data. Example: the first load faults, so
        // dataRequested is true and dataLoaded2 false, and the next visibility or mode change
        // retries. Nothing runs while the first request is still pending.
        if (dataRequested && !dataLoaded2) {
            if ("1".equals(chartLayout)) {
                //fill摘要信息
                if (summary == null || minBean == null) {
                    loadMinData(false);
                    loadSummaryData();
                }
            } else {
                //无数据或股票发生变化时重新加载
                if (minBean == null || !stockName.equals(stockUnicode)) {
                    stockName = stockUnicode;
                    loadMinData(false);
                }
            }
        }
    }

    public void loadMinData(final boolean refresh) {
        // Cancels the unfinished previous task so only the latest request's result reaches
        // handleMinData.
        if (minTask != null && minTask.getStatus() != AsyncTask.Status.FINISHED) {
            minTask.execCancel(true);
        }
        minTask = new MinDataTask(activity, refresh, stockUnicode, chartType) {

            @Override
            protected void onExecSuccess(Object result) {
                handleMinData((USStockDetailMinBean) result);
            }

            // The parameter shadows the field; the field is only assigned inside onMinDataLoaded.
            // A null response or null data leaves everything except dataRequested unchanged.
            protected void handleMinData(USStockDetailMinBean minBean) {

                dataRequested = true;

                if (minBean != null && minBean.data != null) {
                    dataLoaded2 = true;

                    vos = minBean.data.vos;
                    phVos = minBean.data.phVos;

                    // After-hours points are flagged and then appended after the session points,
                    // so the chart draws one list with the after-hours tail last. If phVos is
                    // null, vos is drawn alone.
                    if (minBean.data.vos != null && minBean.data.phVos != null) {
                        int len = minBean.data.phVos.size();
                        for (int i = 0; i < len; i++) {
                            minBean.data.phVos.get(i).isAfterTrade = true;
                        }
                        minBean.data.vos.addAll(minBean.data.phVos);
                    }

                    //填充图表
                    onMinDataLoaded(minBean);
                }
            }

            @Override
            protected void onExecFault(String error) {
                dataRequested = true;
                // On failure the chart is touched only when nothing is cached;
                // onMinDataLoaded(null) then shows the no-data text if the chart is empty.
                if (minBean == null) {
                    onMinDataLoaded(null);
                }
            }
        };
        minTask.exec();
    }

    /**
     * 加载分时涨跌停
     */
    public void loadLimitData() {
        //非交易时间不请求该数据
        if (!ColorUtils2.isTradingTime(activity, market)) {
            return;
        }

        if (limitTask != null && limitTask.getStatus() != AsyncTask.Status.FINISHED) {
            limitTask.execCancel(true);
        }

        limitTask = new LimitDataTask(activity, stockUnicode, chartType) {

            @Override
            protected void onExecSuccess(Object result) {
                handleLimitData((USStockDetailMinBean) result);
            }

            protected void handleLimitData(USStockDetailMinBean limitBean) {
                if (limitBean != null && limitBean.data != null) {
                    // limitBean.data is a chart DataBean, so this calls the private chart-merge
                    // overload, not the five-level one.
                    mergeDetailData(limitBean.data);
                }
            }

            @Override
            protected void onExecFault(String error) {
                // A failed limit poll only redraws; the cached data is kept.
                if (chartView != null) {
                    chartView.refresh();
                }
            }
        };
        limitTask.exec();
    }

    /**
     * 推送更新分时
     *
     * @param timeBean
     */
    public void onMinuteTick(USDataMinBean timeBean) {
        // Ticks that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        // Only the one-day chart takes minute ticks. With a cache, the tick becomes a one-point
        // DataBean; without one, the whole series is reloaded.
        if (chartType == 0) {
            //检查是否在分时状态
            if (minBean != null && minBean.data != null) {
                USStockDetailMinBean.DataBean oldData = minBean.data;
                USStockDetailMinBean.DataBean data = (new USStockDetailMinBean()).new DataBean();
                LimitBean limit = new LimitBean();
                if (oldData.limit != null) {
                    // Widens the cached range by the tick's price: old range 9.8 to 10.5 with cur
                    // 10.7 gives max 10.7 and min 9.8. mergeDetailData then merges this range with
                    // the cached one again.
                    limit.max = oldData.limit.max > timeBean.cur ? oldData.limit.max : timeBean.cur;
                    limit.min = oldData.limit.min < timeBean.cur ? oldData.limit.min : timeBean.cur;
                }
                data.limit = limit;
                // The tick carries the cached previous close so a zero pc in the cache is not
                // overwritten with zero.
                data.pc = minBean.data.pc;
                List<USDataMinBean> vos = new ArrayList<>();
                vos.add(timeBean);
                data.vos = vos;
                mergeDetailData(data);
            } else {
                loadMinData(false);
            }
        }
    }

    /**
     * 推送更新五日
     *
     * @param timeBean
     */
    public void onFiveDayTick(USDataMinBean timeBean) {
        // Same as onMinuteTick, but only for the five-day chart (chartType 1).
        if (!isAdded()) {
            return;
        }
        if (chartType == 1) {
            //检查是否在五日状态
            if (minBean != null && minBean.data != null) {
                USStockDetailMinBean.DataBean oldData = minBean.data;
                USStockDetailMinBean.DataBean data = (new USStockDetailMinBean()).new DataBean();
                LimitBean limit = new LimitBean();
                if (oldData.limit != null) {
                    limit.max = oldData.limit.max > timeBean.cur ? oldData.limit.max : timeBean.cur;
                    limit.min = oldData.limit.min < timeBean.cur ? oldData.limit.min : timeBean.cur;
                }
                data.limit = limit;
                data.pc = minBean.data.pc;
                List<USDataMinBean> vos = new ArrayList<>();
                vos.add(timeBean);
                data.vos = vos;
                mergeDetailData(data);
            } else {
                loadMinData(false);
            }
        }
    }

    /**
     * 更新包括时间线的数据信息
     *
     * @param detailBean
     */
    private void mergeDetailData(USStockDetailMinBean.DataBean detailBean) {

        // Merges a partial DataBean (one tick or a limit poll) into the cached minBean, then
        // redraws through onMinDataLoaded when the lines changed.
        if (!isAdded()) {
            return;
        }

        // 0. 非空验证
        if (detailBean == null ||
                detailBean.vos == null ||
                minBean == null ||
                minBean.data == null || minBean.data.vos == null) {
            loadMinData(false);
            return;
        }

        try {

            /* 1. 更新涨跌停 */
            if (detailBean.preLimit != null && detailBean.preLimit.max > -1 && detailBean.preLimit.min > -1) {
                LimitBean oldPreLimit = minBean.data.preLimit;
                LimitBean newPreLimit = detailBean.preLimit;
                if (oldPreLimit != null) {
                    minBean.data.preLimit.max = oldPreLimit.max > newPreLimit.max ? oldPreLimit.max : newPreLimit.max;
                    minBean.data.preLimit.min = oldPreLimit.min < newPreLimit.min ? oldPreLimit.min : newPreLimit.min;
                } else {
                    minBean.data.preLimit = newPreLimit;
                }
            }

            if (detailBean.limit != null && detailBean.limit.max > -1 && detailBean.limit.min > -1) {
                LimitBean oldLimit = minBean.data.limit;
                LimitBean newLimit = detailBean.limit;
                if (oldLimit != null) {
                    minBean.data.limit.max = oldLimit.max > newLimit.max ? oldLimit.max : newLimit.max;
                    minBean.data.limit.min = oldLimit.min < newLimit.min ? oldLimit.min : newLimit.min;
                } else {
                    minBean.data.limit = detailBean.limit;
                }
            }

            if (detailBean.postLimit != null && detailBean.postLimit.max > -1 && detailBean.postLimit.min > -1) {
                LimitBean oldPostLimit = minBean.data.postLimit;
                LimitBean newPostLimit = detailBean.postLimit;
                if (oldPostLimit != null) {
                    minBean.data.postLimit.max = oldPostLimit.max > newPostLimit.max ? oldPostLimit.max : newPostLimit.max;
                    minBean.data.postLimit.min = oldPostLimit.min < newPostLimit.min ? oldPostLimit.min : newPostLimit.min;
                } else {
                    minBean.data.postLimit = detailBean.postLimit;
                }
            }

            // The previous close is taken from the update only when the cache has none (zero).
            if (minBean.data.pc == 0) {
                minBean.data.pc = detailBean.pc;
            }

            /* 2. 更新分时线 */
            if (!detailBean.kcb) {
                if (vos != null && vos.size() > 0 && detailBean.vos != null && detailBean.vos.size() > 0) {
                    // The chart is redrawn only when mergeVos reports a change; on a reload path
                    // the task's own result redraws later.
                    if (mergeVos(vos, detailBean.vos)) {
                        minBean.data.vos = vos;
                        onMinDataLoaded(minBean);
                    }
                } else {
                    // An empty cached or incoming list cannot be aligned by time, so a full reload
                    // replaces the merge.
                    loadMinData(false);
                }
            } else {
                if (phVos != null && phVos.size() > 0 && detailBean.phVos != null && detailBean.phVos.size() > 0) {
                    if (mergeVos(phVos, detailBean.phVos)) {
                        // Every after-hours point is re-flagged because pushed points arrive
                        // without isAfterTrade.
                        for (int i = 0; i < phVos.size(); i++) {
                            phVos.get(i).isAfterTrade = true;
                        }
                        // Walks backwards so that removing an element does not shift indices that
                        // are still to be visited.
                        for (int i = minBean.data.vos.size() - 1; i >= 0; i--) {
                            if (minBean.data.vos.get(i).isAfterTrade) {
                                minBean.data.vos.remove(i);
                            }
                        }
                        minBean.data.vos.addAll(phVos);
                        onMinDataLoaded(minBean);
                    }
                } else {
                    loadMinData(false);
                }
            }
        } catch (Exception e) {
            // Any exception drops this update silently; the trace is printed only in debug builds.
            if (AppConfig2.isDebug) e.printStackTrace();
        }
    }

    /**
     * 合并新推送的分时数据
     *
     * @param mergeVos
     * @param vos
     * @return 数据是否有变化
     */
    private boolean mergeVos(List<USDataMinBean> mergeVos, List<USDataMinBean> vos) {
        boolean modified = false;
        String lastTimeText;
        String lastLastTimeText;
        String firstTimeText;
        USDataMinBean lastVo = mergeVos.get(mergeVos.size() - 1);
        lastTimeText = NumberUtils.formatDate(lastVo.td, "MM-dd HH:mm");
        USDataMinBean lastLastVo = mergeVos.size() > 1 ? mergeVos.get(mergeVos.size() - 2) : null;
        lastLastTimeText = lastLastVo != null ? NumberUtils.formatDate(lastLastVo.td, "MM-dd HH:mm") : "";
        USDataMinBean firstVo = vos.get(0);
        firstTimeText = NumberUtils.formatDate(firstVo.td, "MM-dd HH:mm");
        //与上次推送的数据相同则不处理
        if (lastTime == firstVo.td && lastPrice == firstVo.cur && lastStatus == firstVo.st) {
            modified = false;
        } else {
            //记录时间
            lastTime = firstVo.td;
            lastPrice = firstVo.cur;
            lastStatus = firstVo.st;
            // Incoming minute equal to the second-to-last point's: both last points are removed
            // and the batch is appended. For example, cached tail 10:29, 10:30 and an incoming
            // 10:29 gives tail 10:29 (new).
            if (firstTimeText.equals(lastLastTimeText)) {
                //移除最后两条，重新添加新数据
                mergeVos.remove(lastVo);
                mergeVos.remove(lastLastVo);
                mergeVos.addAll(vos);
                modified = true;
            } else if (firstTimeText.equals(lastTimeText)) {
                mergeVos.remove(lastVo);
                mergeVos.addAll(vos);
                modified = true;
            } else {
                // A new minute is appended only if it follows the last point by a positive gap
                // under a chart-specific limit: 120000 ms on the one-day chart, 660000 ms for a CN
                // or US five-day chart, 360000 ms for HK. Example: the last point at 10:30 and a
                // new one at 10:31 (60000 ms) is appended; 10:33 (180000 ms) on the one-day chart
                // reloads.
                if (chartType == 0) {//一日情况
                    //新数据的时间间隔不在范围内，则重刷整个页面
                    if (firstVo.td - lastVo.td >= 120000) {
                        loadMinData(false);
                    } else if (firstVo.td - lastVo.td <= 0) {
                        loadMinData(false);
                    } else {
                        mergeVos.addAll(vos);
                        modified = true;
                    }
                } else if ("CN".equals(market) || "US".equals(market)) {//五日情况
                    //新数据的时间间隔不在范围内，则重刷整个页面
                    if (firstVo.td - lastVo.td >= 660000) {
                        loadMinData(false);
                    } else if (firstVo.td - lastVo.td <= 0) {
                        loadMinData(false);
                    } else {
                        mergeVos.addAll(vos);
                        modified = true;
                    }
                } else if ("HK".equals(market)) {
                    //新数据的时间间隔不在范围内，则重刷整个页面
                    if (firstVo.td - lastVo.td >= 360000) {
                        loadMinData(false);
                    } else if (firstVo.td - lastVo.td <= 0) {
                        loadMinData(false);
                    } else {
                        mergeVos.addAll(vos);
                        modified = true;
                    }
                } else {
                    // In a five-day chart for any other market nothing is appended, yet true is
                    // returned, so the caller redraws the unchanged list.
                    modified = true;
                }
            }
        }

        return modified;
    }

    /**
     * 分时数据变化，刷新视图.或者发现数据为空
     *
     * @param minBean 接口回来的数据
     */
    private void onMinDataLoaded(USStockDetailMinBean minBean) {

        // Draws a fresh or merged series, or handles an empty result. Updates that arrive while
        // the user touches the chart are dropped, not queued; the next tick or load redraws.
        if (!isAdded()) {
            return;
        }
        //正在交互则不更新
        if (chartView.isTouching()) {
            return;
        }

        // An empty result only refreshes the marker state. It shows the no-data text only when
        // nothing was ever cached and the chart holds no items, so a good chart is never blanked.
        if (minBean == null || minBean.data == null) {
            updateBlinkState();
            if (this.minBean == null && chartView != null && chartView.getItemCount() == 0) {
                chartView.setNoDataText();
            }
            return;
        } else {

            // The stock type, including the kcb flag, is given to the chart only on the first
            // successful load.
            if (this.minBean == null) {
                chartView.setStockType(market, subType, showAvg, minBean.data.kcb);
            }

            //记录缓存
            this.minBean = minBean;
            this.latestVos = minBean.data.vos;

            // Labels and change ratios must be filled before the list goes to the adapter, because
            // drawing and the long-press caption read them.
            fillChartTimes(minBean.data);

            setChartData(minBean.data.vos);
            // The marker is managed only off the five-day chart.
            if (chartType != 1) {//分时
                updateBlinkState();
            }
        }
    }

    public void setChartData(final List<USDataMinBean> data) {
        // Replaces the adapter's list; load-more is turned off because the whole series is always
        // supplied at once.
        if (chartView != null && chartAdapter != null) {
            chartAdapter.setData(data);
            chartView.setLoadMoreEnabled(false);
        }
    }

    /**
     * Sets the chart's vertical range from the cached limits, then stamps each point with its axis
     * label and change ratio.
     */
    private void fillChartTimes(USStockDetailMinBean.DataBean data) {
        // 4. 画布初始化
        float preClose = data.pc;

        float priceMax = 0;
        float priceMin = 0;
        boolean hasMin = false;

        // hasMin makes the first present range set the minimum instead of comparing against the
        // starting 0. Example: no limit but preLimit 9.0 to 9.5 gives min 9.0, not 0. With no
        // range at all, both bounds stay 0.
        if (data.limit != null && data.limit.max > -1 && data.limit.min > -1) {
            priceMax = data.limit.max;
            priceMin = data.limit.min;
            hasMin = true;
        }

        if (data.preLimit != null && data.preLimit.max > -1 && data.preLimit.min > -1) {
            priceMax = priceMax > data.preLimit.max ? priceMax : data.preLimit.max;
            priceMin = hasMin && priceMin < data.preLimit.min ? priceMin : data.preLimit.min;
            hasMin = true;
        }

        if (data.postLimit != null && data.postLimit.max > -1 && data.postLimit.min > -1) {
            priceMax = priceMax > data.postLimit.max ? priceMax : data.postLimit.max;
            priceMin = hasMin && priceMin < data.postLimit.min ? priceMin : data.postLimit.min;
        }

        chartView.setPreClosePrice(preClose, priceMax, priceMin);

        List<USDataMinBean> vos = data.vos;

        //填充分时时间
        int timeIndex = 0;
        // Points are consumed in order across dayCount × pointCount slots; points beyond that
        // count get no new label or ratio.
        for (int i = 0; i < chartView.getDayCount(); i++) {
            for (int j = 0; j < chartView.getPointCount(); j++) {
                if (vos != null && timeIndex < vos.size()) {
                    String timestamp;
                    USDataMinBean minVo = vos.get(timeIndex);
                    // CN and HK times use formatDateTime; every other market uses the US
                    // formatter.
                    if (!("CN".equals(market) || "HK".equals(market))) {
                        timestamp = NumberUtils.formatUsDateTime(minVo.td);
                    } else {
                        timestamp = NumberUtils.formatDateTime(minVo.td);
                    }

                    if (timestamp.length() > 0) {
                        // The one-day chart keeps the text after the first space and the five-day
                        // chart the text after the first hyphen; an empty text is kept as is.
                        if (chartType == 0) {
                            timestamp = timestamp.substring(timestamp.indexOf(" ") + 1);
                        } else {
                            timestamp = timestamp.substring(timestamp.indexOf("-") + 1);
                        }
                    }

                    minVo.timestamp = timestamp;
                    float current = minVo.cur;
                    // Change as a fraction of the previous close: pc 10.00 and cur 10.25 give
                    // 0.025, shown as +2.5…% in the caption. A zero pc yields 0 rather than a
                    // division by zero.
                    minVo.chr = (preClose == 0) ? 0 : (current - preClose) / preClose;
                    timeIndex++;
                }
            }
        }
    }

    /**
     * 更新闪动显示时机
     */
    private void updateBlinkState() {
        // Outside trading time the marker is hidden. Otherwise the loop is started only if it is
        // not already running, so repeated updates do not restart a pulse.
        if (!isTradingTime()) {
            scheduleHide();
            return;
        }
        if (animatorSet != null && !animatorSet.isRunning()) {
            scheduleBlink();
        }
    }

    @Override
    public void setModes(boolean chartMode, boolean detailMode) {
        super.setModes(chartMode, detailMode);
        // A mode switch may reveal the chart, so a failed or empty load is retried here as well.
        reloadIfNeeded();
    }

    /**
     * Tracks onResume/onPause so scheduleBlink stops the marker loop while the fragment is paused.
     */
    boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters events, drops push subscriptions if they were made, and cancels the pulse.
        // The animators are nulled so the later start checks find nothing to play.
        EventBusUtils.unregister(this);
        if (pushSubscribed) {
            onRealtimeDisabled();
        }

        if (null != animatorSet) {
            animatorSet.cancel();
        }

        animatorSet = null;
        alphaAnimator = null;
        scaleXAnimator = null;
        scaleYAnimator = null;
        super.onDestroy();
    }

    @Override
    public void setFullScreen(boolean checked) {
        super.setFullScreen(checked);

        // Entering full screen hides the marker; leaving it does not restart the pulse here.
        if (checked) {
            scheduleHide();
        }
    }

    private void setBlinkVisibility(int visibility) {
        blinkImage.setVisibility(visibility);
        blinkImage2.setVisibility(visibility);
    }

    private void scheduleBlink() {
        // Each pulse end passes through here, so leaving trading hours or pausing hides the marker
        // and ends the loop.
        if (!isTradingTime() || !resumed) {
            scheduleHide();
            return;
        }

        // In layout "1" the marker also needs realtime on and compact set.
        if ("1".equals(chartLayout) && (!realtimeEnabled || !compact)) {
            scheduleHide();
            return;
        }

        if (latestVos != null && latestVos.size() > 0) {
            USDataMinBean cur = latestVos.get(latestVos.size() - 1);
            // Stores the point's index so showBlinkAt can ask the chart for that slot's pixel
            // position.
            cur.position = latestVos.size() - 1;//确定当前位置
            Message msg = new Message();
            msg.obj = cur;
            msg.what = 0;
            // The 100 ms delay spaces consecutive pulses and moves the drawing onto the handler's
            // queue.
            handler2.sendMessageDelayed(msg, 100);
        }
    }

    private boolean isTradingTime() {
        return ColorUtils2.isTradingTime(activity, market);
    }

    private void scheduleHide() {
        // Posts a hide message only when the marker is not already GONE.
        if (blinkImage2.getVisibility() != View.GONE) {
            Message msg = new Message();
            msg.what = 1;
            handler2.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * Converts the point's index and price to pixels, centres both images there, starts one pulse
     * (whose end schedules the next) and makes the images visible if needed.
     */
    private void showBlinkAt(USDataMinBean cur) {
        if (cur == null || chartView == null || blinkImage2 == null) {
            return;
        }

        //根据x,y轴的值来计算点的位置
        float[] location = chartView.getPointLocation(cur.position, cur.cur);
        float x = location[0];
        float y = location[1];

        moveBlink(x, y);
        playBlinkAnimator();

        if (blinkImage2.getVisibility() != View.VISIBLE) {
            setBlinkVisibility(View.VISIBLE);
        }
    }

    private void moveBlink(float x, float y) {

        if (blinkImage == null || blinkImage2 == null) {
            return;
        }

        blinkImage.setX(blinkOffset(x, blinkSize));
        blinkImage.setY(blinkOffset(y, blinkSize));
        blinkImage2.setX(blinkOffset(x, blinkSize2));
        blinkImage2.setY(blinkOffset(y, blinkSize2));
    }

    private void playBlinkAnimator() {
        if (null != animatorSet) {
            animatorSet.start();
        }
    }

    /**
     * Turns a centre coordinate into the view's top-left: centre 200 and size 24 give 188, so the
     * image is centred on the point.
     */
    private float blinkOffset(float center, float size) {
        return center - 0.5f * size;
    }

    /**
     * 展示十字光标信息
     */
    private void showLongPressInfo(String time, float zde, float current, String zdf, double avg) {
        int color = NumberUtils.getColor(activity, zde);
        String currentStr = NumberUtils.formatDecimal(current, chartView.getChartAttr().getDigits());
        String zdfStr = (zde > 0 ? "+" : "") + NumberUtils.formatDecimal(zde * 100, chartView.getChartAttr().getDigits()) + "%";
        String avgStr = "- -";
        if (avg > 0) {
            avgStr = NumberUtils.formatDecimal(avg, chartView.getChartAttr().getDigits());
        }
        // Landscape and portrait differ only in the volume label passed.
        if (titleVisible) {// 横屏模式 显示数据
            setLongPressText(time, color,
                    "价格 ", currentStr,
                    "涨跌幅 ", zdfStr,
                    volumeLabel(true), zdf,
                    "均价 ", avgStr);
        } else {
            setLongPressText(time, color,
                    "价格 ", currentStr,
                    "涨跌幅 ", zdfStr,
                    volumeLabel(false), zdf,
                    "均价 ", avgStr);
        }
    }

    /**
     * Builds "价格 price, 涨跌幅 percent, volume, 均价 average" with the price and percent coloured,
     * skipping an empty volume and skipping the average unless showAvg is set. The date is shown
     * only in landscape, and layout "1" shows no caption.
     */
    private void setLongPressText(String date, int color, String zeLabel, String ze, String zdLabel, String zd, String cjzlLabel, String cjzl, String zsLabelStr, String config) {
        if (!"1".equals(chartLayout)) {
            String separator = getString(titleVisible ? R.string.k_whitespace : R.string.min_whitespace);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(zeLabel);
            applySpan(builder, ze, new ForegroundColorSpan(color), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(separator).append(zdLabel);
            applySpan(builder, zd, new ForegroundColorSpan(color), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(cjzl)) {
                builder.append(separator).append(cjzlLabel).append(cjzl);
            }
            if (showAvg && !TextUtils.isEmpty(config)) {
                builder.append(separator).append(zsLabelStr).append(config);
            }
            tabLayout.setLongPressPointText(titleVisible ? date : "", builder);
        }
    }

    /**
     * 更新数据的事件处理
     *
     * @param setting
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEvent setting) {
        // A set flag means realtime is off. Only layout "1" starts or stops the refresh timer and
        // push subscriptions; other layouts just record the value.
        realtimeEnabled = !setting.getFlag();
        if ("1".equals(chartLayout)) {
            if (realtimeEnabled) {
                RefreshManager.getInstance().startTimer();
                onRealtimeEnabled();
            } else {
                RefreshManager.getInstance().stopTimer();
                onRealtimeDisabled();
            }
        }
    }

    /**
     * 更新数据的事件处理
     *
     * @param refresh
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent refresh) {

        //非沪深市场、非交易时间、非布局1或实时行情关闭时不处理该事件
        if (!"CN".equals(market) || !ColorUtils2.isTradingTime(activity, market) || !"1".equals(chartLayout) || !realtimeEnabled) {
            return;
        }

        //接受涨跌停事件
        if (compact) {
            loadLimitData();
        }

        //接受摘要事件
        if (scrollable) {
            loadSummaryData();
        }
    }

    /**
     * Receives each summary just before updateSummaryView writes it to the header views.
     */
    public interface SummaryListener {
        void onSummaryChanged(USStockDetailSummaryBean.DataBean data);
    }

    /**
     * 加载标的行情
     */
    private void loadSummaryData() {

        // Cancels an unfinished request so only the newest summary is shown; the successful result
        // is cached in summary for pushes and FillDataEvent.
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.execCancel(true);
        }
        summaryTask = new USStockDetailSummaryRequest(activity, false, stockUnicode) {

            @Override
            protected void onExecSuccess(USStockDetailSummaryBean result) {
                handleSummary(result);
            }

            protected void handleSummary(USStockDetailSummaryBean bean) {
                if (bean != null && bean.data != null) {
                    summary = bean.data;
                    updateSummaryView(summary);
                }
            }
        };
        summaryTask.exec();
    }

    /**
     * 加载标的摘要信息
     */
    private void loadSummaryDetail() {
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.execCancel(true);
        }
        // result.data is a summary DataBean, so the public five-level overload handles it, not the
        // chart merge of the same name.
        detailTask = new SummaryDataTask(activity, false, stockUnicode) {
            @Override
            protected void onExecSuccess(Object result) {
                handleSummaryDetail((USStockDetailSummaryBean) result);
            }

            protected void handleSummaryDetail(USStockDetailSummaryBean result) {
                if (result != null && result.data != null) {
                    mergeDetailData(result.data);
                }
            }
        };
        detailTask.exec();
    }

    /**
     * 刷新五档报价
     */
    public void mergeDetailData(USStockDetailSummaryBean.DataBean data) {
        //刷新五档，在UI初始化之后才有效
        if (fiveDataFragment != null && data != null) {
            fiveDataFragment.updateFiveLevels(data, 100);
        }
    }

    /**
     * 加载成交明细
     */
    public void loadTradeDetail() {
        // Asks the trade detail panel, if set, to reload its trades.
        if (tradeDetailFragment != null) {
            tradeDetailFragment.refreshTrades();
        }
    }

    public USStockDetailSummaryBean.DataBean getSummary() {
        return summary;
    }

    public void setSummaryListener(SummaryListener listener) {
        this.summaryListener = listener;
    }

    /**
     * 更新数据填充事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent fillDataEvent) {
        // Redraws the header from the cached summary, undoing any values written by market pushes
        // since.
        updateSummaryView(summary);
    }

    /**
     * 填充标的的摘要页面
     *
     * @param summary
     */
    public void updateSummaryView(USStockDetailSummaryBean.DataBean summary) {
        // Does nothing outside layout "1" or before the chart has attributes, since the header
        // views and price digits come from them.
        if (summary == null || chartView == null || chartView.getChartAttr() == null || !"1".equals(chartLayout)) {
            return;
        }
        if (summaryListener != null) {
            summaryListener.onSummaryChanged(summary);
        }

        // Current, open, previous close, high and low use the chart's price digits with "- -" as
        // fallback; change uses two decimals with "0.00" as fallback.
        int scale = chartView.getChartAttr().getPriceDigits();

        this.indexNumView.setText(NumberUtils.formatNumber(summary.current, scale, false, "- -"));

        // The colour of the current, change and rate views follows the sign of the parsed change;
        // the arrow is always hidden.
        double flag = NumberUtils.parseDouble(summary.change);
        this.indexArrow.setVisibility(View.GONE);

        this.curPriceView.setText(NumberUtils.formatNumber(summary.change, 2, true, "0.00"));
        this.rateView.setText(StringUtils.defaultIfEmpty(summary.changeRange, "0.00%"));

        this.openPriceView.setText(NumberUtils.formatNumber(summary.Open, scale, false, "- -"));
        this.closePriceView.setText(NumberUtils.formatNumber(summary.preClose, scale, false, "- -"));
        this.highPriceView.setText(NumberUtils.formatNumber(summary.high, scale, false, "- -"));
        this.lowPriceView.setText(NumberUtils.formatNumber(summary.low, scale, false, "- -"));

        int color = ColorUtils2.getColor(activity, flag);
        this.indexNumView.setTextColor(color);
        this.curPriceView.setTextColor(color);
        this.rateView.setTextColor(color);
    }

    /**
     * 实时行情打开
     */
    private void onRealtimeEnabled() {
        // Only CN stocks subscribe; pushSubscribed records it so onDestroy can undo it.
        if ("CN".equals(market)) {
            pushSubscribed = true;
            subscribeMarketPush();
            subscribeTopics();
        }
    }

    /**
     * 实时行情关闭
     */
    private void onRealtimeDisabled() {
        if ("CN".equals(market)) {
            pushSubscribed = false;
            unsubscribeMarketPush();
            unsubscribeTopics();
        }
    }

    /**
     * 订阅实时行情推送
     */
    private void subscribeMarketPush() {
        if ("1".equals(chartLayout)) {
            // Registers this instance for both push types so onMessage is called; removal must use
            // the same types.
            LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_PUSH, this);
            LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        }
    }

    /**
     * 取消订阅实时行情推送
     */
    private void unsubscribeMarketPush() {
        if ("1".equals(chartLayout)) {
            LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_PUSH, this);
            LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        }
    }

    /**
     * 订阅Topic
     */
    private void subscribeTopics() {
        if ("1".equals(chartLayout)) {
            // Subscribes the market and time-division topics for this stock's subscribeKey.
            LongConnClient.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, subscribeKey);
            LongConnClient.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, subscribeKey);
        }
    }

    /**
     * 取消订阅Topic
     */
    private void unsubscribeTopics() {
        if ("1".equals(chartLayout)) {
            LongConnClient.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, subscribeKey);
            LongConnClient.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, subscribeKey);
        }
    }

    @Override
    public void onMessage(MessageType type, byte[] bytes) {

        // Pushes may arrive off the main thread, so UI work below is posted with runOnUiThread,
        // and pushes are ignored once the activity is unusable.
        if (!AppContextUtils.isContextValid(getActivity(), true)) {
            return;
        }

        if (type == MessageType.TOPIC_MKT_PUSH) {
            if (bytes != null) {
                final StockPush.StockPushMessage data = new StockPush.StockPushMessage();
                data.parse(bytes);
                if (LogUtils2.isDebug) LogUtils2.debug(data.toString());
                // Only pushes for this stock while the fragment is visible update the header;
                // prices are rounded to two decimals.
                if (subscribeKey.equals(data.symbol) && isUserVisibleNow()) {
                    final USStockDetailSummaryBean.DataBean summary = new USStockDetailSummaryBean.DataBean();
                    summary.current = NumberUtils.formatDecimal(data.close, 2);
                    summary.change = NumberUtils.formatDecimal(data.change, 2);
                    summary.changeRange = NumberUtils.formatPercent(data.changeRate != null ? data.changeRate.doubleValue() : 0.0, 2, true);
                    summary.high = NumberUtils.formatDecimal(data.high, 2);
                    summary.low = NumberUtils.formatDecimal(data.low, 2);

                    // The push holds no name, open or previous close, so those come from the
                    // cached summary. The cache itself is not replaced, so the next FillDataEvent
                    // restores the cached values.
                    if (this.summary != null) {
                        summary.name = this.summary.name;
                        summary.Open = this.summary.Open;
                        summary.preClose = this.summary.preClose;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSummaryView(summary);
                        }
                    });
                }
            }
        } else if (type == MessageType.TOPIC_MKT_TIMEDIV_PUSH) {
            if (bytes != null) {
                final TimeSharePush.TimeSharePushMessage message = new TimeSharePush.TimeSharePushMessage();
                message.parse(bytes);

                if (message.time != null) {
                    // The server time is synced for every time-division push before the symbol
                    // filter, whatever stock it is for.
                    ColorUtils2.syncServerTime(activity, message.time.getTime());
                }

                if (LogUtils2.isDebug) LogUtils2.debug(message.toString());
                if (subscribeKey.equals(message.symbol) && isUserVisibleNow()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Turns the push into a chart point, leaving fields at their defaults
                            // when absent; ch is the price minus the cached previous close. The
                            // point then goes through onMinuteTick and the merge rules.
                            USDataMinBean vo = new USDataMinBean();
                            if (message.price != null) {
                                vo.cur = message.price.floatValue();
                            }
                            if (message.price != null && minBean != null && minBean.data != null) {
                                vo.ch = message.price.floatValue() - minBean.data.pc;
                            }
                            if (message.avgPrice != null) {
                                vo.av = message.avgPrice.floatValue();
                            }
                            if (message.volume != null) {
                                vo.st = message.volume.longValue();
                            }
                            if (message.time != null) {
                                vo.td = message.time.getTime();
                            }
                            onMinuteTick(vo);
                        }
                    });
                }
            }
        }
    }

    /**
     * 使用弱引用刷新，防止内存泄露
     */
    static class ChartHandler extends Handler {

        /**
         * A weak reference lets the fragment be collected while delayed messages are still queued;
         * messages for a collected or detached fragment are dropped.
         */
        private WeakReference<BaseChartMinNewFragment> fragmentRef;

        public ChartHandler(BaseChartMinNewFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseChartMinNewFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                switch (msg.what) {
                    case 0:
                        USDataMinBean cur = (USDataMinBean) msg.obj;
                        fragment.showBlinkAt(cur);
                        break;
                    case 1:
                        // Hiding clears blinkImage2's view animation and sets both images to GONE,
                        // which makes scheduleHide skip further hide posts.
                        fragment.blinkImage.setVisibility(View.GONE);
                        fragment.blinkImage2.clearAnimation();
                        fragment.blinkImage2.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
