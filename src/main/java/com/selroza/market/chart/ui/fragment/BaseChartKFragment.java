/*
 * Drives a candlestick chart screen. It reads launch arguments, builds a KChartView, and fetches
 * candle, indicator and basic-quote data through cancelable tasks whose callbacks write results
 * back into chartView and chartDataBean. onCreate must run before initViews and every loader,
 * because they all use the chartView that onCreate creates. Adjust selections are turned by
 * resolveKLineType into a numeric kline type that goes out with each request, and lastTradeTime
 * keeps the first candle's time so a non-main load can pass it along. Gesture callbacks track the
 * dragging and long-press flags, switch the crosshair, and in full screen start a further load
 * after a zoomed-out drag.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.stock.charts.BarLineChartBase;
import com.github.mikephil.stock.data.CandleEntry;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.R;
import com.selroza.market.view.KChartView;
import com.selroza.market.chart.callback.ChartEventCallback;
import com.selroza.market.chart.callback.ChartLoadCallback;
import com.selroza.market.chart.bean.USStockDetailKBean;
import com.selroza.market.chart.task.IndicatorLoadTask;
import com.selroza.market.chart.task.KLineBasicTask;
import com.selroza.market.chart.task.KLineLoadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base K chart fragment
 */

public abstract class BaseChartKFragment extends BaseChartFragment {

    /**
     * Static redirect handle passed to every PatchProxy check in this class; the anonymous
     * callbacks and the inner bridge declare their own instance field of the same name, and their
     * checks use that field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate, so every method except setLongPressMode dereferences it without a null
     * check and assumes onCreate has already run.
     */
    protected KChartView chartView;// 自定义K线控件

    /**
     * Starts at 0 and changes only when the "type" argument is present and not -1; it is the base
     * value to which resolveKLineType and loadBasicKLine add adjust offsets.
     */
    protected int chartType; // 图形类型（日K、周K、月K）

    /**
     * Reset to false at each gesture start and set true by a fling that happens outside long-press
     * mode; onChartGestureEnd reads it to decide whether a zoomed-out full-screen drag should
     * trigger a load.
     */
    private boolean dragging = false;

    // K线请求
    private KLineLoadTask kLineTask;
    // 副图请求
    private IndicatorLoadTask indicatorTask;
    // 价格基本信息请求
    private KLineBasicTask basicKLineTask;
    // 首条K线的时间
    public String lastTradeTime = "";

    /**
     * Gates resetChartType's extra load; loadChartData sets it to true before each main load.
     */
    private boolean autoRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy accepts the call, it dispatches it and this body is skipped; the same
        // guard opens every method and callback below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3343, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3343, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are read first because the KChartView constructor below takes stockUnicode,
        // marketType and isFullScreen, which readArguments fills in.
        readArguments();
        updateDecimalPlaces();
        chartView = new KChartView(activity, marketCode, marketType, stockUnicode, isFullScreen);
        // The view is told to start its kline mode as soon as it exists; onTabSelected repeats
        // this call when a tab is chosen.
        chartView.startKLine();
    }

    /**
     * 接收外部参数
     */
    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3344, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();// 获取传过来的参数
        // With no arguments bundle, stockUnicode, isFullScreen, marketType and chartType keep
        // their previous values.
        if (bundle != null) {
            // The "isLandscape" key feeds isFullScreen and "stockType" feeds marketType;
            // marketCode is not read here.
            stockUnicode = bundle.getString("stockUnicode");
            isFullScreen = bundle.getBoolean("isLandscape");
            marketType = bundle.getString("stockType");
            // A missing key or the value -1 leaves chartType untouched, so it stays 0 unless an
            // earlier value was set.
            if (bundle.containsKey("type") && bundle.getInt("type") != -1) {
                chartType = bundle.getInt("type");
            }

        }
    }

    /**
     * 外部容器布局
     */
    @Override
    public View createChartView(LayoutInflater inflater) {
        // Inflates with a null root and attachToRoot false, so the layout's own root layout
        // parameters are not applied by any parent here; the caller attaches the returned view.
        return PatchProxy.isSupport(new Object[]{inflater}, this, changeQuickRedirect, false, 3345, new Class[]{LayoutInflater.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater}, this, changeQuickRedirect, false, 3345, new Class[]{LayoutInflater.class}, View.class) : inflater.inflate(R.layout.fragment_stock_detail_k, null, false);
    }

    /**
     * 初始化K线需要的view
     */
    @Override
    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 3346, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 3346, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Hands chartDataBean to the view before binding, so the view holds the data bean by the
        // time its child views are wired.
        chartView.setChartData(chartDataBean);
        chartView.bindViews(rootView);
        // The bridge routes view events (adjust choice, indicator choice, long-press text,
        // indicator loading) back into this fragment's loaders.
        chartView.setChartEventCallback(new ChartEventBridge());
        // Only the main chart gets this gesture listener.
        chartView.mainChart.setOnChartGestureListener(
                new ChartGestureListener(chartView.mainChart));
        // The volume unit depends on both marketCode and marketType.
        volumeUnit = MarketUtils.getVolumeUnit(marketCode, marketType);
    }

    /**
     * 总成交量显示开关，需要重新获取接口数据
     */
    @Override
    public void onToggleChanged(boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3347, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3347, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Reloads with the adjust id already stored in chartDataBean and no failure callback;
        // isChecked only decides whether the loading view is shown first.
        loadChartData(isChecked, chartDataBean.getAdjustId(), null);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Quote refresh restarts on every resume before the indicator selection is restored.
        chartView.startQuoteRefresh();// 开启K线报价刷新
        // In full screen, or when an indicator is already selected, the stored indicator id is
        // restored; otherwise the index is reset to 0 and volume is selected.
        if (isFullScreen || chartView.hasIndicatorSelected()) {
            chartView.selectIndicator(chartDataBean.getIndicatorId());
        } else {
            chartView.indicatorIndex = 0;
            chartView.selectIndicator(R.id.barVolumeText);
        }
        // 隐藏副图提示信息
        chartView.indicatorTipView.setVisibility(View.GONE);

        // A pending reload goes through onToggleChanged(false), so it reloads without showing the
        // loading view.
        if (chartDataBean.needReload()) {
            onToggleChanged(false);
        }
        // The crosshair is closed on every resume, whatever state the screen was left in.
        setLongPressMode(false);
    }

    @Override
    public void onTabSelected(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3349, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3349, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The type argument is ignored; the view only restarts its kline mode.
        chartView.startKLine();// 开启K线
    }

    /**
     * 重新加载图表
     */
    public void loadChartData(boolean isChecked, int selectedId, ChartLoadCallback loadCallback) {
        if (PatchProxy.isSupport(new Object[]{isChecked ? (byte) 1 : (byte) 0, selectedId, loadCallback}, this, changeQuickRedirect, false, 3350, new Class[]{boolean.class, int.class, ChartLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isChecked ? (byte) 1 : (byte) 0, selectedId, loadCallback}, this, changeQuickRedirect, false, 3350, new Class[]{boolean.class, int.class, ChartLoadCallback.class}, Void.TYPE);
            return;
        }
        // Only a checked toggle shows the loading view here; the load itself is always a main
        // load, so it requests with an empty trade time.
        if (isChecked) {
            chartView.loadingView.setVisibility(View.VISIBLE);
        }
        autoRefresh = true;
        loadChart(selectedId, true, loadCallback);
    }

    /**
     * 重新加载图表
     */
    private void reloadChart(int selectedId, ChartLoadCallback loadCallback) {
        if (PatchProxy.isSupport(new Object[]{selectedId, loadCallback}, this, changeQuickRedirect, false, 3351, new Class[]{int.class, ChartLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedId, loadCallback}, this, changeQuickRedirect, false, 3351, new Class[]{int.class, ChartLoadCallback.class}, Void.TYPE);
            return;
        }
        // The crosshair is closed before reloading, and loadChartData is called with true so the
        // loading view appears.
        setLongPressMode(false);
        loadChartData(true, selectedId, loadCallback);
    }

    private void loadChart(int selectedId, boolean isMain) {
        if (PatchProxy.isSupport(new Object[]{selectedId, isMain ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3352, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedId, isMain ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3352, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        // Convenience overload with no failure callback, used by resetChartType.
        loadChart(selectedId, isMain, null);
    }

    /**
     * K线请求
     */
    private void loadChart(final int type, final boolean isMain, final ChartLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{type, isMain ? (byte) 1 : (byte) 0, callback}, this, changeQuickRedirect, false, 3353, new Class[]{int.class, boolean.class, ChartLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, isMain ? (byte) 1 : (byte) 0, callback}, this, changeQuickRedirect, false, 3353, new Class[]{int.class, boolean.class, ChartLoadCallback.class}, Void.TYPE);
            return;
        }
        // kLineTask holds only the latest request, so an unfinished earlier one is cancelled
        // before the field is overwritten.
        if (kLineTask != null && kLineTask.getStatus() != AsyncTask.Status.FINISHED) {
            kLineTask.cancelTask(true);
        }
        // Non-main loads, such as the one from resetChartType, show the loading view here; main
        // loads rely on loadChartData for that.
        if (!isMain) {
            // 显示加载视图
            chartView.loadingView.setVisibility(View.VISIBLE);
        }
        // 图形类型（日k、周k、月k）
        chartView.setChartType(chartType);

        // Maps the adjust view id to the numeric kline type; for example, in CN with a marketType
        // outside 1, 2, 3, 4 and 6, chartType 2 with front adjust becomes 5.
        int kLineType = resolveKLineType(type);
        // A main load sends an empty time so the chart is fetched from scratch, while a non-main
        // load sends lastTradeTime; the boolean after it is the negation of isFullScreen.
        kLineTask = new KLineLoadTask(activity, false, stockUnicode, kLineType, isMain ? "" : lastTradeTime, isFullScreen ? false : true, chartView.getQueryParam()) {
            // Instance redirect handle used by the PatchProxy checks inside this anonymous task.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USStockDetailKBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3332, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3332, new Class[]{USStockDetailKBean.class}, Void.TYPE);
                    return;
                }
                // The view receives the result even when it is null or empty; only the adjust type
                // and lastTradeTime below wait for non-empty data.
                BaseChartKFragment.this.chartView.setKLineData(result, isMain);
                if (result != null && result.data != null && result.data.size() > 0) {
                    // Records the adjust type actually loaded: front is 0, back is 1, and any
                    // other id is 2.
                    if (type == R.id.candleFrontText) {
                        // 前复权
                        BaseChartKFragment.this.chartDataBean.setAdjustType(0);
                    } else if (type == R.id.candleBackText) {
                        // 后复权
                        BaseChartKFragment.this.chartDataBean.setAdjustType(1);
                    } else {
                        // 不复权
                        BaseChartKFragment.this.chartDataBean.setAdjustType(2);
                    }

                    // Keeps the td of the first returned entry, which the next non-main load sends
                    // as its time parameter.
                    BaseChartKFragment.this.lastTradeTime = String.valueOf(result.data.get(0).td);
                }
                // The loading view is hidden on every success, whether or not data came back.
                BaseChartKFragment.this.chartView.loadingView.setVisibility(View.GONE);

                // 隐藏副图提示信息
                BaseChartKFragment.this.chartView.indicatorTipView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String fail) {
                if (PatchProxy.isSupport(new Object[]{fail}, this, changeQuickRedirect, false, 3333, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fail}, this, changeQuickRedirect, false, 3333, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The callback is used only on failure; a successful load never calls it, so
                // onAdjustSelected's revert runs only when the request fails.
                super.onFail(fail);
                BaseChartKFragment.this.chartView.loadingView.setVisibility(View.GONE);

                // 隐藏副图提示信息
                BaseChartKFragment.this.chartView.indicatorTipView.setVisibility(View.GONE);

                //失败回调
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        };
        kLineTask.exec();
    }

    /**
     * 加载副图指标
     */
    private void fetchIndicatorData(String targets, String mainIndex) {
        if (PatchProxy.isSupport(new Object[]{targets, mainIndex}, this, changeQuickRedirect, false, 3354, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targets, mainIndex}, this, changeQuickRedirect, false, 3354, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // indicatorTask holds only the latest request, so an unfinished one is cancelled before it
        // is replaced.
        if (indicatorTask != null && indicatorTask.getStatus() != AsyncTask.Status.FINISHED) {
            indicatorTask.cancelTask(true);
        }

        // 显示副图提示信息
        chartView.indicatorTipView.setVisibility(View.VISIBLE);

        // The kline type comes from the adjust id stored in chartDataBean, not from a parameter,
        // so indicators follow the current stored adjust selection.
        int kLineType = resolveKLineType(chartDataBean.getAdjustId());
        indicatorTask = new IndicatorLoadTask(activity, false, stockUnicode, kLineType, targets, mainIndex, chartView.getQueryParam()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USStockDetailKBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3334, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3334, new Class[]{USStockDetailKBean.class}, Void.TYPE);
                    return;
                }
                // The result is passed on as is; any null or empty handling is left to
                // setIndicatorData.
                BaseChartKFragment.this.chartView.setIndicatorData(result);

                // 隐藏副图提示信息
                BaseChartKFragment.this.chartView.indicatorTipView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String fail) {
                if (PatchProxy.isSupport(new Object[]{fail}, this, changeQuickRedirect, false, 3335, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fail}, this, changeQuickRedirect, false, 3335, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                super.onFail(fail);

                // 隐藏副图提示信息
                BaseChartKFragment.this.chartView.indicatorTipView.setVisibility(View.GONE);
            }
        };
        indicatorTask.exec();
    }

    /**
     * 加载基本信息行情
     */
    public void loadBasicKLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE);
            return;
        }
        // Runs only while shouldRefresh is true; each non-null response resets it from
        // MarketUtils.isTrading, so once trading is reported as closed, later calls do nothing.
        if (shouldRefresh) {
            // Offsets are 3 and 6 below chartType 9 and 1 and 2 from 9 on, as in resolveKLineType,
            // but ignore market. USChartKFragment gets no offset at all.
            int kType = chartType;
            // Worked example: chartType 4 with front adjust gives kType 7, and chartType 9 with
            // back adjust gives 11; with no adjust chosen, kType equals chartType.
            if (!(this instanceof USChartKFragment)) {
                if (chartDataBean.getAdjustId() == R.id.candleFrontText) {
                    // 前复权
                    kType += chartType >= 9 ? 1 : 3;
                } else if (chartDataBean.getAdjustId() == R.id.candleBackText) {
                    // 后复权
                    kType += chartType >= 9 ? 2 : 6;
                }
            }
            // The previous unfinished basic-quote request is cancelled before the field is
            // replaced.
            if (basicKLineTask != null && basicKLineTask.getStatus() != AsyncTask.Status.FINISHED) {
                basicKLineTask.cancelTask(true);
            }
            basicKLineTask = new KLineBasicTask(activity, stockUnicode, kType) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(USStockDetailKBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3336, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3336, new Class[]{USStockDetailKBean.class}, Void.TYPE);
                        return;
                    }
                    // A null result returns before shouldRefresh is updated, so refreshing stays
                    // enabled after a null response.
                    if (result == null)
                        return;
                    // The trading check is redone on each response, which is what lets
                    // loadBasicKLine stop itself once trading is no longer reported.
                    BaseChartKFragment.this.shouldRefresh = MarketUtils.isTrading(BaseChartKFragment.this.activity, BaseChartKFragment.this.marketCode);
                    BaseChartKFragment.this.applyStockDetail(result);
                }
            };
            basicKLineTask.exec();
        }
    }

    /**
     * 加载基本数据后处理
     */
    private void applyStockDetail(USStockDetailKBean stockDetail) {
        if (PatchProxy.isSupport(new Object[]{stockDetail}, this, changeQuickRedirect, false, 3356, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockDetail}, this, changeQuickRedirect, false, 3356, new Class[]{USStockDetailKBean.class}, Void.TYPE);
            return;
        }
        // The response can arrive after the fragment is detached, so isAdded is checked along with
        // null or empty data before the view is touched.
        if (!isAdded() || stockDetail == null || stockDetail.data == null || stockDetail.data.size() <= 0) {
            return;
        }
        // Only the first data entry is used for the basic quote.
        USStockDetailKBean.DataBean data = stockDetail.data.get(0);
        // gestureInProgress is passed along with the data, so the view gets both in one call.
        chartView.updateBasicData(data, gestureInProgress);

    }

    @Override
    public void onChartGestureStart(BarLineChartBase view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, 3357, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, 3357, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE);
            return;
        }
        super.onChartGestureStart(view, event);
        // Each gesture starts with dragging cleared, so only a fling within the current gesture
        // can trigger resetChartType at its end.
        dragging = false;
        chartView.onGestureStart(view, event);
    }

    @Override
    public void onChartGestureEnd(BarLineChartBase view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, 3358, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, 3358, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE);
            return;
        }
        super.onChartGestureEnd(view, event);
        // Only full screen reacts: a gesture that included a fling and ends with
        // chartView.getScale() below 1.0F triggers resetChartType.
        if (isFullScreen) {
            float scale = chartView.getScale();
            if (dragging && scale < 1.0F) {
                resetChartType();
            }
        }
    }

    /**
     * 重置chartType
     */
    private void resetChartType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3359, new Class[0], Void.TYPE);
            return;
        }
        // Loads again with the stored adjust id as a non-main load, which shows the loading view
        // and sends lastTradeTime.
        if (autoRefresh) {
            loadChart(chartDataBean.getAdjustId(), false);
        }
    }

    @Override
    public void onChartFling(BarLineChartBase view, MotionEvent event,
                             float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{view, event, velocityX, velocityY}, this, changeQuickRedirect, false, 3360, new Class[]{BarLineChartBase.class, MotionEvent.class, float.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, event, velocityX, velocityY}, this, changeQuickRedirect, false, 3360, new Class[]{BarLineChartBase.class, MotionEvent.class, float.class, float.class}, Void.TYPE);
            return;
        }
        super.onChartFling(view, event, velocityX, velocityY);
        // During long press, a fling disables dragging so the chart does not scroll under the
        // crosshair; otherwise it marks the gesture as dragging and closes the crosshair.
        if (longPressActive) {
            view.setDragEnabled(false);
        } else {
            dragging = true;
            setLongPressMode(false);
        }
    }

    @Override
    public void onChartLongPressMove(BarLineChartBase view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, 3361, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, 3361, new Class[]{BarLineChartBase.class, MotionEvent.class}, Void.TYPE);
            return;
        }
        super.onChartLongPressMove(view, event);
        // longPressActive must be set before onLongPressStart, which returns at once when the flag
        // is false.
        view.setDragEnabled(false);
        longPressActive = true;
        setLongPressMode(true);
        onLongPressStart(event);
    }

    @Override
    public boolean shouldHandleGesture(MotionEvent event, boolean forceHandled) {
        // The touch decision is left to chartView.handleTouch; the fragment adds no logic of its
        // own.
        return PatchProxy.isSupport(new Object[]{event, forceHandled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3362, new Class[]{MotionEvent.class, boolean.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{event, forceHandled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3362, new Class[]{MotionEvent.class, boolean.class}, Boolean.TYPE)).booleanValue() : chartView.handleTouch(event, forceHandled);
    }

    @Override
    public void setLongPressMode(boolean longPressMode) {
        if (PatchProxy.isSupport(new Object[]{longPressMode ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3363, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{longPressMode ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3363, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // chartView is null before onCreate, so calls made before then change nothing and send no
        // notification.
        if (chartView != null) {
            chartView.showLongPress(longPressMode);
            // Notifies listeners of the mode together with chartType.
            notifyLongPressMode(longPressMode, 1, chartType);
        }
    }

    @Override
    public synchronized void onLongPressStart(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3364, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3364, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // Without an active long press, no crosshair is drawn.
        if (!longPressActive) {
            return;
        }
        // With no candle entries nothing is drawn, which also avoids indexing an empty list.
        int len = chartView.candleEntries.size();
        if (len > 0) {
            float x = event.getX();
            float minX = chartView.mainChart.getViewPortHandler().b();
            // A touch left of the value from the viewport handler's b() is moved to that value
            // plus 3; for example, minX 40 and touch x 12 give x 43.
            if (x < minX) {
                x = minX + 3;
            }
            int idx = mapValueToIndex(chartView.mainChart, x);
            // The mapped index is clamped into 0 to len - 1; for example, with 120 entries an
            // index of 130 becomes 119 and -2 becomes 0.
            if (idx < 0) {
                idx = 0;
            } else if (idx >= len) {
                idx = len - 1;
            }
            CandleEntry entry = chartView.candleEntries.get(idx);
            // The crosshair gets the adjusted x, not the raw touch x.
            chartView.showCrosshair(event, entry, x);
        }
    }

    /**
     * k线类型转换—》线图
     */
    public int resolveKLineType(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 3365, new Class[]{int.class}, Integer.TYPE))
            return ((Integer) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 3365, new Class[]{int.class}, Integer.TYPE)).intValue();
        // Starts at 0, so in CN, for a marketType outside the listed set, an id that is none of
        // the three adjust ids returns 0.
        int type = 0;
        if ("CN".equals(marketCode)) {
            // For these CN market types the adjust choice is ignored and chartType is returned as
            // is.
            if ("3".equals(marketType) || "6".equals(marketType) || "4".equals(marketType) || "2".equals(marketType) || "1".equals(marketType)) {
                type = chartType;
            }else if (chartType >= 9) {
                if (resId == R.id.candleNoText) {
                    type = chartType;
                } else if (resId == R.id.candleFrontText) {
                    // 前复权
                    type = chartType + 1;
                } else if (resId == R.id.candleBackText) {
                    // 后复权
                    type = chartType + 2;
                }
            } else {
                // Below 9, front adds 3 and back adds 6; for example, 2 with back gives 8.
                if (resId == R.id.candleNoText) {
                    type = chartType;
                } else if (resId == R.id.candleFrontText) {
                    // 前复权
                    type = chartType + 3;
                } else if (resId == R.id.candleBackText) {
                    // 后复权
                    type = chartType + 6;
                }
            }
        } else {
            // Outside CN the adjust choice never changes the type.
            type = chartType;
        }
        return type;
    }

    /**
     * Non-static inner class, so its handlers read and call the enclosing fragment's chartView,
     * chartDataBean and loaders directly.
     */
    class ChartEventBridge implements ChartEventCallback {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdjustSelected(int checkedViewId) {
            if (PatchProxy.isSupport(new Object[]{checkedViewId}, this, changeQuickRedirect, false, 3338, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{checkedViewId}, this, changeQuickRedirect, false, 3338, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // The view switches and checks the new adjust at once; if the reload fails, the
            // callback re-checks the id still stored in chartDataBean, so the UI falls back to the
            // last stored choice.
            chartView.changeAdjust(checkedViewId);
            chartView.checkAdjustView(checkedViewId);
            reloadChart(checkedViewId, new ChartLoadCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3337, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3337, new Class[0], Void.TYPE);
                        return;
                    }
                    chartView.checkAdjustView(chartDataBean.getAdjustId());
                }
            });
        }

        @Override
        public void reloadAdjust(int checkedViewId, ChartLoadCallback callback) {
            if (PatchProxy.isSupport(new Object[]{checkedViewId, callback}, this, changeQuickRedirect, false, 3339, new Class[]{int.class, ChartLoadCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{checkedViewId, callback}, this, changeQuickRedirect, false, 3339, new Class[]{int.class, ChartLoadCallback.class}, Void.TYPE);
                return;
            }
            // Unlike onAdjustSelected, this changes no view state itself and passes the caller's
            // callback straight to reloadChart.
            reloadChart(checkedViewId, callback);
        }

        @Override
        public void onIndicatorSelected(int checkedViewId) {
            if (PatchProxy.isSupport(new Object[]{checkedViewId}, this, changeQuickRedirect, false, 3340, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{checkedViewId}, this, changeQuickRedirect, false, 3340, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // 隐藏副图提示信息
            chartView.indicatorTipView.setVisibility(View.GONE);
            // The view is switched to the chosen indicator, and the crosshair is then closed so it
            // does not remain over the new sub chart.
            chartView.selectIndicator(checkedViewId);
            // 关闭十字线
            setLongPressMode(false);

            // 统计
            String paramValue = "";
            // Builds the label sent with the tracking event; an id outside this list sends an
            // empty string.
            if (checkedViewId == R.id.barVolumeText) {
                paramValue = "成交量";
            } else if (checkedViewId == R.id.barMacdText) {
                paramValue = "MACD";
            } else if (checkedViewId == R.id.barKDJText) {
                paramValue = "KDJ";
            } else if (checkedViewId == R.id.barBOLLText) {
                paramValue = "BOLL";
            } else if (checkedViewId == R.id.barOBVText) {
                paramValue = "OBV";
            } else if (checkedViewId == R.id.barRSIText) {
                paramValue = "RSI";
            } else if (checkedViewId == R.id.barWRText) {
                paramValue = "WR";
            }
            // The event is sent with the stock's unicode and the label chosen above.
            StatisticsUtils.trackEvent(activity, "jdstock_20180222_88", getStockUnicode(), -1, paramValue);
        }

        @Override
        public void onLongPressText(String dateLabel, SpannableStringBuilder buffer) {
            if (PatchProxy.isSupport(new Object[]{dateLabel, buffer}, this, changeQuickRedirect, false, 3341, new Class[]{String.class, SpannableStringBuilder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dateLabel, buffer}, this, changeQuickRedirect, false, 3341, new Class[]{String.class, SpannableStringBuilder.class}, Void.TYPE);
                return;
            }
            // When chartTabLayout is null, the long-press text is dropped.
            if (chartTabLayout != null) {
                chartTabLayout.setLongPressPointText(dateLabel, buffer);
            }
        }

        @Override
        public void loadIndicator(String targets, String mainIndex) {
            if (PatchProxy.isSupport(new Object[]{targets, mainIndex}, this, changeQuickRedirect, false, 3342, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{targets, mainIndex}, this, changeQuickRedirect, false, 3342, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            // Forwards to fetchIndicatorData, which cancels any unfinished indicator request
            // before starting this one.
            fetchIndicatorData(targets, mainIndex);
        }

    }
}
