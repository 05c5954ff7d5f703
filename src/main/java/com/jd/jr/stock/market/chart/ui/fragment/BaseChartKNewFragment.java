/*
 * Drives a candlestick chart fragment. Arguments supply the stock identity and chart type, a
 * KChartManager is built in onCreate and bound to the inflated layout in initViews, and chart
 * touches feed a long-press legend that is pushed to tabLayout. Candle data comes from three
 * cancellable async tasks: KDataTask for a full set or a further page, KRangeDataTask for a date
 * span, and KLatestDataTask for the newest bar. computeRange turns chartType plus the selected
 * adjustment tab into the request type. lastDate carries the paging cursor between load-more
 * calls. initViews must run after onCreate, because every listener it installs goes through
 * chartManager.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.listener.OnChartLoadMoreListener;
import com.jd.jr.stock.kchart.listener.OnChartTouchEventListener;
import com.jd.jr.stock.kchart.util.ChartConfigUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.callback.ChartRestoreCallback;
import com.jd.jr.stock.market.chart.callback.KChartActionListener;
import com.jd.jr.stock.market.chart.task.KRangeDataTask;
import com.jd.jr.stock.market.chart.task.KDataTask;
import com.jd.jr.stock.market.chart.task.KLatestDataTask;
import com.jd.jr.stock.market.detailtab.KChartManager;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

/**
 * K线图表Fragment基类
 */
public abstract class BaseChartKNewFragment extends BaseChartFragment {

    /**
     * Paging cursor. It is set to the td of element 0 of each non-empty KDataTask response and is
     * sent only on load-more requests; full reloads send an empty string instead.
     */
    public String lastDate = "";

    /**
     * Period code from the "type" argument; it stays 0 unless the argument is present and not -1.
     * computeRange, formatDate and loadLatestData each branch on whether it is at least 9.
     */
    protected int chartType;

    /**
     * One task of each kind is held; starting a new request of a kind first cancels the held one
     * if its status is not FINISHED.
     */
    private KDataTask dataTask;
    private KRangeDataTask rangeDataTask;
    private KLatestDataTask latestDataTask;

    protected KChartManager chartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read first, because the manager's constructor takes market, subType,
        // stockUnicode and titleVisible.
        readArguments();
        chartManager = new KChartManager(activity, market, subType, stockUnicode, titleVisible);
        // Volume and unit labels come from subclass hooks and are evaluated once here with the
        // orientation flag.
        chartManager.setVolumeLabel(volumeLabel(titleVisible), unitLabel());
        // On reload the controller is first given a null touch, then changePeriod reports the
        // current period with the horizonButton tag; changePeriod itself only stores the period
        // and reports statistics, it requests no data.
        chartManager.setOnReloadListener(new KChartManager.OnReloadListener() {
            @Override
            public void onReload() {
                if (controller != null) {
                    controller.onTouch(null);
                }
                changePeriod(period, StockDetailTrack.horizonButton);
            }
        });
    }

    /**
     * With no bundle every field keeps its previous value; a missing "type" key or a value of -1
     * leaves chartType unchanged.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockUnicode = bundle.getString("stockUnicode");
            titleVisible = bundle.getBoolean("isLandscape");

            subType = bundle.getString("stockType");
            market = bundle.getString("stockArea");

            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type != -1)
                    chartType = bundle.getInt("type");
            }
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_stock_detail_new_k, null, false);
    }

    @Override
    protected void initViews(View view) {
        if (chartManager != null) {
            chartManager.setChartData(chartData);
            chartManager.bindView(view);
            chartManager.setOnLoadMoreListener(new OnChartLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more keeps the current adjustment tab and passes loaded=false, so the
                    // request carries lastDate as its cursor and setKData receives false.
                    loadChartData(chartData.getCandleTextId(), false, null);
                }
            });
            chartManager.setActionListener(new ChartActionHandler());
            // The decimal count comes from market and subType. Exactly 3 selects the three-place
            // pattern; any other count falls back to two places, so 1.23456 with 4 digits would
            // still show as 1.23.
            chartManager.getChartView().getChartAttr().setDecimalDigits(ColorUtils2.getPriceDecimals(market, subType));
            int decimal = chartManager.getChartView().getChartAttr().getDecimalDigits();
            if (decimal == 3) {
                chartManager.getChartView().getChartAttr().setValueFormat("0.000");
            } else {
                chartManager.getChartView().getChartAttr().setValueFormat("0.00");
            }
            setupChartListeners();
        }
    }

    /**
     * Routes chart gestures. A long press shows the legend and hides it three seconds after
     * release, a single tap cycles the lower indicator, and point selection refreshes the legend.
     * Each run also reports one kGraphClick statistic with the screen direction.
     */
    private void setupChartListeners() {
        chartManager.getChartView().setOnChartTouchEventListener(new OnChartTouchEventListener() {
            @Override
            public void onLift() {
            }

            @Override
            public void onLongPress() {
                if (chartManager != null && chartManager.getChartView() != null && AppContextUtils.isUsable(getContext())) {
                    // 长按中且已松手时，延迟隐藏长按信息
                    boolean isShowLongPointView = (chartManager.getChartView().isLongPress() && !chartManager.getChartView().isTouching());
                    // Long press still active but finger already up: a 3000 ms delayed task hides
                    // the legend, unless a new touch is in progress when it fires.
                    if (isShowLongPointView) {
                        ((Activity) (getContext())).getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppContextUtils.isUsable(getContext()) && !chartManager.getChartView().isTouching()) {
                                    dismissLongPress();
                                }
                            }
                        }, 3000);
                    }
                    // notifyController(false) runs whether or not the hide was scheduled.
                    notifyController(false);
                }
            }

            @Override
            public void onLongPressCancel() {
                // true is the opposite mode to the false passed when a long press starts.
                notifyController(true);
            }

            @Override
            public boolean isLongPressEnabled() {
                return true;
            }

            @Override
            public boolean onSingleTap() {
                // Landscape and subTypes "3" and "6" return true without switching. Otherwise the
                // result is false, both when ChartConfigUtils disables tap switching and after a
                // switch.
                if (titleVisible || "3".equals(subType) || "6".equals(subType)) {
                    return true;
                } else {
                    if (ChartConfigUtils.isTapSwitchDisabled()) {
                        return false;
                    }
                    // 轮换下方指标
                    int currentIndicator = chartData.getSubTextId();
                    int nextIndicator;
                    // Cycle is Volume → MACD → KDJ → BOLL → Volume; any other current id, such as
                    // OBV or RSI, restarts at Volume.
                    if (currentIndicator == R.id.barVolumeText) {
                        nextIndicator = R.id.barMacdText;
                    } else if (currentIndicator == R.id.barMacdText) {
                        nextIndicator = R.id.barKDJText;
                    } else if (currentIndicator == R.id.barKDJText) {
                        nextIndicator = R.id.barBOLLText;
                    } else {
                        nextIndicator = R.id.barVolumeText;
                    }
                    chartManager.selectIndicator(nextIndicator);
                    return false;
                }
            }

            @Override
            public void onPointSelected(AbstractChartView view, Object o, int position) {
                //没有长按的不做处理
                if (o == null) {
                    return;
                }
                // The cast assumes the chart's items are DataBean instances.
                USStockDetailKBean.DataBean point = (USStockDetailKBean.DataBean) o;
                updateLegend(point);
            }
        });
        new StatisticsBuilder().putParam("screendirec", titleVisible ? "h" : "v").report(activity, StockDetailTrack.kGraphClick);
    }

    /**
     * Builds the long-press legend from one bar: a date line, then rows of two label/value pairs.
     * Rows 1 to 3 always appear and row 4 only for kcb points. Price colours use the sign of the
     * difference to the previous close pc.
     */
    private void updateLegend(USStockDetailKBean.DataBean point) {
        if (chartManager == null || chartManager.getChartView() == null || chartManager.getChartView().getChartAttr() == null) {
            return;
        }
        // Outside touch or long press the legend is not rebuilt, and only the title visibility
        // below is updated (to shown).
        if (chartManager.getChartView().isTouching() || chartManager.getChartView().isLongPress()) {
            String date = formatDate(point);
            if (chartManager.getActionListener() != null) {
                chartManager.getActionListener().onLongPressPointText(date + "\n", null);
            }
            String languageSign;

            // The price pattern chosen in initViews, "0.00" or "0.000", also formats the change
            // amount.
            languageSign = chartManager.getChartView().getChartAttr().getValueFormat();

            float high = NumberUtils.parseFloat(point.h);
            String highString = NumberUtils.format(high, languageSign);
            // The colour comes from the signed difference to pc; for example, a high of 10.50 with
            // pc 10.00 passes 0.50.
            int highColor = NumberUtils.getChangeColor(activity, high - point.pc);

            float open = NumberUtils.parseFloat(point.op);
            String openString = NumberUtils.format(open, languageSign);
            int openColor = NumberUtils.getChangeColor(activity, open - point.pc);

            float low = NumberUtils.parseFloat(point.l);
            String lowString = NumberUtils.format(low, languageSign);
            int lowColor = NumberUtils.getChangeColor(activity, low - point.pc);

            float close = NumberUtils.parseFloat(point.cl);
            String closeString = NumberUtils.format(close, languageSign);
            int closeColor = NumberUtils.getChangeColor(activity, close - point.pc);

            float ratio = NumberUtils.parseFloat(point.chr);
            // A plus sign is added only above zero, and negatives keep their own minus: 1.5 gives
            // "+1.50%", -0.8 gives "-0.80%", 0 gives "0.00%".
            String ratioString = (ratio > 0 ? "+" : "") + NumberUtils.format(ratio, "0.00") + "%";

            float amount = NumberUtils.parseFloat(point.ch);
            String amountString = NumberUtils.format(amount, languageSign);
            // The ratio row is coloured by the ratio's own sign, not by a difference to pc.
            int amountColor = NumberUtils.getChangeColor(activity, ratio);

            String stString = formatPrice(point.st);
            // Volume text is st run through formatPrice, followed by the subclass's unit label.
            String stringBuilder = stString + unitLabel();

            boolean kcb = point.kcb;

            // Landscape uses full labels and portrait uses one-character ones; the row indexes 1–4
            // and the values are the same in both.
            if (titleVisible) {
                // 开 收 必显示
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 1, "开盘", openString, openColor, "收盘", closeString, closeColor);

                // 高 低 必显示
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 2, "最高", highString, highColor, "最低", lowString, lowColor);

                // 幅 量
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 3, "涨跌幅", ratioString, amountColor, volumeTitle(true), stringBuilder, 0);

                // 盘后量 盘后额
                if (kcb) {
                    String afstVolume, afturn;
                    // An empty after-hours volume or turnover shows "- -" instead of a number.
                    if (StringUtils.isEmpty(point.stPh)) {
                        afstVolume = "- -";
                    } else {
                        afstVolume = formatPrice(NumberUtils.parseFloat(point.stPh)) + unitLabel();
                    }
                    if (StringUtils.isEmpty(point.turnoverPh)) {
                        afturn = "- -";
                    } else {
                        afturn = NumberUtils.formatAmount(NumberUtils.parseFloat(point.turnoverPh), "0.00");
                    }
                    chartManager.getActionListener().onLongPressData(titleVisible, kcb, 4, "盘后量", afstVolume, 0, "盘后额", afturn, 0);
                }
            } else {
                // 开 收 必显示
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 1, "开", openString, openColor, "收", closeString, closeColor);

                // 高 低 必显示
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 2, "高", highString, highColor, "低", lowString, lowColor);

                // 幅 量
                chartManager.getActionListener().onLongPressData(titleVisible, kcb, 3, "幅", ratioString, amountColor, volumeTitle(false), stringBuilder, 0);

                // 盘后量 盘后额
                if (kcb) {
                    String afstVolume, afturn;
                    if (StringUtils.isEmpty(point.stPh)) {
                        afstVolume = "- -";
                    } else {
                        afstVolume = formatPrice(NumberUtils.parseFloat(point.stPh)) + unitLabel();
                    }
                    if (StringUtils.isEmpty(point.turnoverPh)) {
                        afturn = "- -";
                    } else {
                        afturn = NumberUtils.formatAmount(NumberUtils.parseFloat(point.turnoverPh), "0.00");
                    }
                    chartManager.getActionListener().onLongPressData(titleVisible, kcb, 4, "盘后量", afstVolume, 0, "盘后额", afturn, 0);
                }
            }
        }

        // The title is hidden exactly while touch or long press is active, and comes back once
        // neither is.
        setTitleVisible(chartManager.getChartView().isTouching() || chartManager.getChartView().isLongPress());
    }

    /**
     * Clears the legend and the long-press marker, then makes the same notifyController(false)
     * call that a long press makes.
     */
    private void dismissLongPress() {
        if (chartManager != null) {
            setTitleVisible(false);
            chartManager.getChartView().hideLongPress();
        }

        notifyController(false);
    }

    /**
     * tabLayout gets the inverse flag plus a mode index: 0 while the legend shows, 1 otherwise.
     */
    protected void setTitleVisible(boolean visible) {
        if (tabLayout != null) {
            tabLayout.setTitleVisibleSwitch(!visible, visible ? 0 : 1);
        }
    }

    /**
     * CN periods from 9 up format the numeric td. Otherwise day is cut: portrait drops the first
     * two characters, and chartType 2 also drops everything from the last '-', so YYYY-MM-DD in
     * portrait becomes YY-MM.
     */
    protected String formatDate(USStockDetailKBean.DataBean point) {
        String date = "";
        if ("CN".equals(market) && chartType >= 9) {
            date = NumberUtils.formatTradeDate(point.td);
        } else {
            String tempDate = point.day;
            if (chartType == 2 && !TextUtils.isEmpty(tempDate)) {
                int lastCount = tempDate.lastIndexOf("-");
                date = tempDate.substring(!titleVisible ? 2 : 0, lastCount);
            } else {
                date = tempDate.substring(!titleVisible ? 2 : 0);
            }
        }
        return date;
    }

    @Override
    public void loadData(boolean isFirst) {
        // isFirst is passed on but not used further down; every call here is a full reload with
        // the current adjustment tab.
        loadKData(isFirst, chartData.getCandleTextId(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait without a retained indicator resets to position 0 and Volume; landscape, or a
        // retained choice, reselects chartData's current sub id.
        chartManager.reset();
        if (!titleVisible && !chartManager.isIndicatorRetained()) {
            chartManager.indicatorPosition = 0;
            chartManager.selectIndicator(R.id.barVolumeText);
        } else {
            chartManager.selectIndicator(chartData.getSubTextId());
        }

        // A request is made only if nothing has been loaded yet, while the legend is cleared on
        // every resume.
        if (!dataLoaded)
            loadData(false);

        dismissLongPress();
    }

    @Override
    public void selectTab(int position) {
        period = position;
        changePeriod(period, StockDetailTrack.graphTab);
    }

    /**
     * Stores the period and reports a statistic labelled 日K, 周K or 月K for periods 2–4, the unit
     * field for 5, and null for any other period.
     */
    public void changePeriod(int type, String tracking) {
        this.period = type;


        String sType = null;
        switch (period) {
            case 2:
                sType = "日K";
                break;
            case 3:
                sType = "周K";
                break;
            case 4:
                sType = "月K";
                break;
            case 5:
                sType = unit;
                break;
            default:
                break;
        }

        new StatisticsBuilder().setValue("", sType).putParam("screendirec", titleVisible ? "h" : "v").report(this.activity, tracking);
    }

    /**
     * The loaded argument is ignored; loadChartData always gets true, so no cursor is sent.
     */
    public void loadKData(boolean loaded, int type, ChartRestoreCallback callback) {
        loadChartData(type, true, callback);
    }

    /**
     * Clears the legend, reloads with the new adjustment id, then reports the adjustment name. The
     * callback reaches the task and runs only if the request fails.
     */
    private void changeAdjust(int type, ChartRestoreCallback callback) {
        dismissLongPress();
        loadKData(true, type, callback);

        String sType = "";
        if (type == R.id.candleNoText) {
            sType = "不复权";
        } else if (type == R.id.candleFrontText) {
            sType = "前复权";
        } else if (type == R.id.candleBackText) {
            sType = "后复权";
        }
        new StatisticsBuilder().setValue("", sType).report(activity, titleVisible ? StockDetailTrack.horizonRestoration : StockDetailTrack.restoration);
    }

    /**
     * loaded=true sends an empty cursor and hands setKData true; loaded=false sends lastDate. An
     * unfinished earlier request is cancelled before the new one starts.
     */
    private void loadChartData(int type, boolean loaded, ChartRestoreCallback callback) {
        if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.execCancel(true);
        }
        // The current chartType is pushed to the manager before each request.
        chartManager.setChartType(chartType);

        int dataType = computeRange(type);
        dataTask = new KDataTask(activity, false, stockUnicode, dataType, loaded ? "" : lastDate, titleVisible ? false : true, chartManager.getRequestParam()) {
            @Override
            protected void onExecSuccess(Object response) {
                USStockDetailKBean bean = (USStockDetailKBean) response;
                onDataLoaded(bean);
            }

            protected void onDataLoaded(USStockDetailKBean response) {
                // setKData runs even for a null or empty response; the branches below then set the
                // candle style and cursor or handle the empty case.
                chartManager.setKData(response, loaded);


                if (response != null && response.data != null && response.data.size() > 0) {
                    // Candle style: front adjustment 0, back 1, anything else 2.
                    if (type == R.id.candleFrontText) {
                        chartData.setCandleStyle(0);
                    } else if (type == R.id.candleBackText) {
                        chartData.setCandleStyle(1);
                    } else {
                        chartData.setCandleStyle(2);
                    }

                    // The next load-more starts from the date of element 0 of this response.
                    lastDate = String.valueOf(response.data.get(0).td);
                } else if (chartManager != null && chartManager.getChartView() != null) {//没更多数据了
                    // No data: an empty chart shows the no-data text, and a chart that already has
                    // items stops further load-more.
                    if (chartManager.getChartView().getItemCount() == 0) {
                        chartManager.getChartView().setNoDataText();
                    } else {
                        chartManager.getChartView().setLoadMoreEnabled(false);
                    }
                }
            }


            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
                // The callback runs first, for example to reselect the previous adjustment tab.
                // The same empty-chart handling as an empty response then follows.
                if (callback != null) {
                    callback.onRestore();
                }

                if (chartManager != null && chartManager.getChartView() != null) {
                    if (chartManager.getChartView().getItemCount() == 0) {
                        chartManager.getChartView().setNoDataText();
                    } else {
                        chartManager.getChartView().setLoadMoreEnabled(false);
                    }
                }
            }

        };
        dataTask.exec();
    }


    /**
     * 加载指定日期区间的K线数据
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    private void loadDateRange(String startDate, String endDate) {
        if (rangeDataTask != null && rangeDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            rangeDataTask.execCancel(true);
        }

        // Uses the current adjustment tab's request type; results go to setRangeData, and failures
        // get only the base handling.
        int type = chartData.getCandleTextId();
        int range = computeRange(type);
        rangeDataTask = new KRangeDataTask(activity, false, stockUnicode, range, startDate, endDate, chartManager.getRequestParam()) {
            @Override
            protected void onExecSuccess(Object response) {
                USStockDetailKBean bean = (USStockDetailKBean) response;
                onDataLoaded(bean);
            }

            protected void onDataLoaded(USStockDetailKBean response) {
                chartManager.setRangeData(response);
            }

            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
            }
        };
        rangeDataTask.exec();
    }


    /**
     * Bridges manager UI events to this fragment. Adjustment and indicator taps reload or switch
     * and report statistics; legend callbacks forward to tabLayout and do nothing while it is
     * null.
     */
    class ChartActionHandler implements KChartActionListener {
        @Override
        public void onAdjustClick(int type) {
            // The tab is selected before the request. On failure, onRestore reselects the tab that
            // matches chartData's candle id.
            chartManager.setAdjustType(type);
            chartManager.selectAdjustTab(type);
            changeAdjust(type, new ChartRestoreCallback() {
                @Override
                public void onRestore() {
                    chartManager.selectAdjustTab(chartData.getCandleTextId());
                }
            });
        }

        @Override
        public void onAdjustChange(int type, ChartRestoreCallback callback) {
            changeAdjust(type, callback);
        }

        @Override
        public void onIndicatorClick(int type) {
            // Indicator taps clear the legend first; an id outside the seven known ones reports an
            // empty label.
            dismissLongPress();
            chartManager.selectIndicator(type);

            String sType = "";
            if (type == R.id.barVolumeText) {
                sType = "成交量";
            } else if (type == R.id.barMacdText) {
                sType = "MACD";
            } else if (type == R.id.barKDJText) {
                sType = "KDJ";
            } else if (type == R.id.barBOLLText) {
                sType = "BOLL";
            } else if (type == R.id.barOBVText) {
                sType = "OBV";
            } else if (type == R.id.barRSIText) {
                sType = "RSI";
            } else if (type == R.id.barWRText) {
                sType = "WR";
            }
            new StatisticsBuilder().setValue("", sType).report(activity, titleVisible ? StockDetailTrack.horizonKGraphParamClick : StockDetailTrack.kGraphParamClick);
        }

        @Override
        public void onLongPressPointText(String point, SpannableStringBuilder pSsb) {
            if (tabLayout != null) {
                tabLayout.setLongPressPointText(point, pSsb);
            }
        }

        @Override
        public void onLongPressData(boolean header, boolean kcb, int index, String c1, String v1, int color1, String c2, String v2, int color2) {
            if (tabLayout != null) {
                tabLayout.setLongPressDataView(header, kcb, index, c1, v1, color1, c2, v2, color2);
            }
        }

        @Override
        public void onLoadDateRange(String startDate, String endDate) {
            loadDateRange(startDate, endDate);
        }

    }


    /**
     * 加载最新一根K线并更新图表
     */
    public void loadLatestData() {
        // Runs only after an earlier load. A response sets dataLoaded to whether the market is
        // trading, so with a closed market later calls do nothing and the next onResume does a
        // full load.
        if (dataLoaded) {
            int dataType = chartType;
            // For CN subType "0", front adds 3 and back adds 6 below chartType 9 (5 with front
            // becomes 8), and 1 and 2 from 9 on (9 with front becomes 10), as computeRange does.
            // Other markets and subTypes send chartType unchanged.
            if ("CN".equals(market) && "0".equals(subType)) {
                if (chartData.getCandleTextId() == R.id.candleFrontText) {
                    dataType += chartType >= 9 ? 1 : 3;
                } else if (chartData.getCandleTextId() == R.id.candleBackText) {
                    dataType += chartType >= 9 ? 2 : 6;
                }
            }

            if (latestDataTask != null && latestDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                latestDataTask.execCancel(true);
            }

            latestDataTask = new KLatestDataTask(activity, stockUnicode, dataType) {
                @Override
                protected void onExecSuccess(Object response) {
                    USStockDetailKBean bean = (USStockDetailKBean) response;
                    onDataLoaded(bean);
                }

                protected void onDataLoaded(USStockDetailKBean response) {
                    if (response != null) {
                        dataLoaded = ColorUtils2.isTrading(activity, market);

                        applyFirstBar(response);
                    }
                }
            };
            latestDataTask.exec();
        }
    }

    private void applyFirstBar(USStockDetailKBean response) {
        // Skipped when the fragment is no longer attached, because the response arrives
        // asynchronously.
        if (!isAdded())
            return;
        if (response != null) {
            if (response.data != null && response.data.size() > 0) {
                USStockDetailKBean.DataBean point = response.data.get(0);
                // Only element 0 is used; any further bars are ignored.
                chartManager.updateLatest(point);
            }
        }
    }

    /**
     * @param type 复权类型的控件id
     * @return 请求的K线数据类型
     */
    protected int computeRange(int type) {
        // CN subTypes 1, 2, 3, 4 and 6 and all non-CN markets send chartType as is. Other CN
        // subTypes add an offset by adjustment, so back adjustment turns 5 into 11 and also 9 into
        // 11. An adjustment id that matches none of the three tabs returns 0.
        int dataType = 0;

        if ("CN".equals(market)) {
            if ("3".equals(subType) || "6".equals(subType) || "4".equals(subType) || "2".equals(subType) || "1".equals(subType)) {
                dataType = chartType;
            } else {
                if (chartType >= 9) {
                    if (type == R.id.candleNoText) {
                        dataType = chartType;
                    } else if (type == R.id.candleFrontText) {
                        dataType = chartType + 1;
                    } else if (type == R.id.candleBackText) {
                        dataType = chartType + 2;
                    }
                } else {
                    if (type == R.id.candleNoText) {
                        dataType = chartType;
                    } else if (type == R.id.candleFrontText) {
                        dataType = chartType + 3;
                    } else if (type == R.id.candleBackText) {
                        dataType = chartType + 6;
                    }
                }
            }

        } else {
            dataType = chartType;
        }
        return dataType;
    }

}
