/*
 * Runs a full-screen landscape stock chart screen and leaves the market-specific header fields to
 * subclasses. Start-up runs in a fixed order. readIntentExtras fills the stock identity and list
 * settings, and initTitleBar builds the header. A posted runnable then creates the chart presenter
 * through ChartFactory, binds clicks, loads the quote summary and preloads the stock list for the
 * search popup. From the popup the user can search, switch stocks in place and toggle attention,
 * either locally when logged out or through AttentionService. While resumed, CN stocks receive
 * long-connection pushes filtered by pushKey. Pressing back saves the chart state per area and
 * type and returns the current stock to the caller.
 */
package com.selroza.market.chart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroza.core.service.AttentionService;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.selroza.core.bean.StockDataBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.selroza.core.search.task.StockSearchTask;
import com.selroza.core.task.SelfSelectTask;
import com.selroza.core.task.StockDetailTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.http.HttpCallback;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.bean.StockListByTypeBean;
import com.selroza.market.chart.core.BaseStockChartCore;
import com.selroza.market.chart.core.ChartFactory;
import com.selroza.market.chart.task.StockListByTypeTask;
import com.selroza.market.chart.ui.adapter.StockListAdapter;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.longconn.api.LongConnListener;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.message.fiveday.FiveDayPushMessage;
import com.selroza.stock.longconn.api.message.timediv.TimeDivPushMessage;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类：横屏k线页
 */

public abstract class BaseChartLandscapeActivity extends BaseActivity implements View.OnClickListener, LongConnListener {

    /**
     * Shared redirect hook. Whenever it is set and PatchProxy.isSupport matches a guarded method,
     * that call goes to PatchProxy.accessDispatch and the method's own body is skipped. Each
     * anonymous class below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overridden with an empty body, so no status-bar styling is applied here and the full-screen
     * window flags set in onCreate stay in effect.
     */
    @Override
    public void applyDefaultStatusBar() {
    }

    /**
     * Built by initChart from stockArea and stockType, and rebuilt when a switch crosses area or
     * type. It is null until the posted start-up runnable runs, and it stays null for an area
     * other than CN, HK or US. That is why the lifecycle and push handlers check it first.
     */
    protected BaseStockChartCore chartPresenter;

    /**
     * Order matters. Intent extras must be read before initTitleBar, because the header text uses
     * stockName and stockSymbol. The title bar must exist before the posted work, because
     * initChart needs tabLayout and bindClickListeners needs closeIcon and nameView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3257, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3257, new Class[]{Bundle.class}, Void.TYPE);
        }else {
            super.onCreate(savedInstanceState);
            // Hides the system status bar and keeps the screen awake for as long as this window is
            // shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(MarketResources.Layout2.activity_chart_landscape);
            readIntentExtras();
            initTitleBar();
            // Chart creation and the first network loads are queued on the decor view rather than
            // run inline, so they execute on the UI thread after onCreate has returned and the
            // content view has been set.
            getWindow().getDecorView().post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE);
                    }else {
                        // initChart must come before loadSummary. onSummaryLoaded in a subclass
                        // may rely on the presenter, and push handlers read chartPresenter as soon
                        // as onResume subscribes.
                        initChart();
                        bindClickListeners();
                        loadSummary();
                        loadInitialList();
                    }
                }
            });
        }
    }

    /**
     * Coming back from a stopped state, the chart reloads its data so it is not left stale. When
     * no presenter has been created yet, there is nothing to reload.
     */
    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3258, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3258, new Class[0], Void.TYPE);
        }else {
            super.onRestart();
            if (chartPresenter != null) {
                chartPresenter.reload();
            }
        }
    }

    /**
     * Registration here is paired with the unregistration in onPause. Event-bus events and pushes
     * are therefore handled only while this screen is in the foreground.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE);
        }else {
            super.onResume();
            EventBusUtils.register(this);
            ActivityLifecycleTracker.getInstance().onPageResume();
            // Subscribes with the current pushKey. A stock switched in the popup is picked up by
            // switchStock itself, which unsubscribes the old key before changing it.
            subscribePushTopics();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3260, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3260, new Class[0], Void.TYPE);
        }else {
            super.onPause();
            EventBusUtils.unregister(this);
            ActivityLifecycleTracker.getInstance().onPagePause();
            // Must run while pushKey and stockArea still describe the subscribed stock. Otherwise
            // the unsubscribe would name a different key than the one used to subscribe.
            unsubscribePushTopics();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.TYPE);
        }else {
            super.onStop();
        }
    }

    /**
     * Pushes are wired only for the CN area. HK and US charts rely on loadSummary and the
     * presenter's own loading, with no live time-division or five-day updates.
     */
    private void subscribePushTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE);
        }else {
            if ("CN".equals(stockArea)) {
                subscribeTopics();
                subscribeFivedayTopics();
            }
        }
    }

    private void unsubscribePushTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3263, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3263, new Class[0], Void.TYPE);
        }else {
            if ("CN".equals(stockArea)) {
                unsubscribeTopics();
                unsubscribeFivedayTopics();
            }
        }
    }

    /**
     * Registers this activity as the receiver for both push message types. Messages arrive in
     * onMessageReceived, which decodes them and routes each one by its type.
     */
    private void subscribeTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0], Void.TYPE);
        }else {
            LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
            LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
        }
    }

    private void unsubscribeTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3265, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3265, new Class[0], Void.TYPE);
        }else {
            LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
            LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
        }
    }

    /**
     * Sends the server-side subscriptions for the current stock's five-day and time-division
     * feeds, both keyed by pushKey. Despite its name, it subscribes to both feeds.
     */
    private void subscribeFivedayTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3266, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3266, new Class[0], Void.TYPE);
        }else {
            // pushKey has to be computed before this runs. readIntentExtras sets it during
            // onCreate, and switchStock resets it before calling subscribePushTopics.
            LongConnClient.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, pushKey);
            LongConnClient.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, pushKey);
        }
    }

    private void unsubscribeFivedayTopics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3267, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3267, new Class[0], Void.TYPE);
        }else {
            LongConnClient.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, pushKey);
            LongConnClient.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, pushKey);
        }
    }

    /**
     * Starting chart tab passed to ChartFactory. A cross-type switch copies it from the old
     * presenter, so the new chart opens on the same tab.
     */
    protected int pagerIndex;
    protected String stockName;
    protected float change;
    protected String volume;
    protected String tradeTime;
    /**
     * Passed to every chart factory. It comes from the intent at start, and switchStock forces it
     * to true whenever it rebuilds the chart.
     */
    protected boolean isShowAvg = false;
    protected String stockCode;
    /**
     * Unique code built from area and stock code. It is the subscription key and the filter
     * compared with each push's uniqueCode, so pushes for any other stock are dropped.
     */
    protected String pushKey;
    protected String stockType = "0";
    /**
     * Picks the chart factory (CN, HK or US), the unit text ("手" for CN, "股" otherwise) and
     * whether pushes are subscribed. The initial value is replaced by the intent extra in
     * readIntentExtras.
     */
    protected String stockArea = "CN";
    protected String stockSymbol;
    /**
     * Used only by the CN type "7" chart. The intent defaults it to 0, and a cross-type switch
     * sets it to 1 or 2 from the selected stock's sr field.
     */
    int detailType;
    /**
     * Chart type handed to the general CN chart factory. The intent defaults it to -1, and a
     * cross-type switch copies it from the old presenter.
     */
    int type;
    /**
     * List code and its two parameters, forwarded to StockListByTypeTask. The code also picks the
     * popup heading in resolveListTitle, and all three are returned to the caller in
     * onBackPressed.
     */
    String listType;
    String listParam1;
    String listParam2;

    /**
     * Called once from onCreate, before any view work. It replaces the field defaults with intent
     * values and derives pushKey, stockSymbol, the unit text, the list heading and the price
     * format from them.
     */
    public void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3268, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3268, new Class[0], Void.TYPE);
        }else {
            Intent intent = getIntent();
            pagerIndex = intent.getIntExtra("pagerIndex", 0);
            stockName = intent.getStringExtra("stockName");
            change = intent.getFloatExtra("change", 0);
            volume = intent.getStringExtra("volume");
            isShowAvg = intent.getBooleanExtra("isShowAvg", false);
            tradeTime = intent.getStringExtra("tradeTime");
            // The stock code is read from the "stockUnicode" extra. onBackPressed writes it back
            // under the same key.
            stockCode = getIntent().getStringExtra("stockUnicode");
            stockArea = intent.getStringExtra("stockArea");
            stockType = intent.getStringExtra("stockType");
            // A missing or empty area is derived from the stock code, so pushKey and the factory
            // choice in initChart still get an area.
            if (StringUtils.isEmpty(stockArea)) {
                stockArea = MarketUtils.getStockArea(stockCode);
            }
            // Depends on the area just resolved. The same code in a different area yields a
            // different pushKey, and so a different push filter.
            pushKey = MarketUtils.getUniqueCode(stockArea, stockCode);
            stockSymbol = MarketUtils.getDisplayCode(stockArea, stockType, stockCode);
            detailType = intent.getIntExtra("detailType", 0);
            // When the extra is absent, type is -1, which differs from the 0 default used for
            // pagerIndex and detailType.
            type = intent.getIntExtra("type", -1);
            updateUnitText();

            listType = intent.getStringExtra("listType");
            listParam1 = intent.getStringExtra("listParam1");
            listParam2 = intent.getStringExtra("listParam2");
            resolveListTitle();

            // A chart state handed in by the caller is kept here and passed to the factory in
            // initChart, so the chart opens with the indicators, tab and cycle it was saved with.
            chartState = (StockDetailModel.ChartState) intent.getSerializableExtra("savedState");
            priceDigits = MarketUtils.getPriceDigits(stockArea, stockType);
            // The placeholder for a missing price has as many dashes as the price has decimals. A
            // 3-digit market shows "---", and any other precision shows "--".
            if (priceDigits == 3) {
                emptyPriceText = "---";
            } else {
                emptyPriceText = "--";
            }
        }
    }

    /**
     * Heading shown above the preloaded list in the popup. It keeps this default when listType
     * matches none of the known codes.
     */
    private String listTitle = "自选";

    /**
     * Maps the list code to its heading. For example, "100003" gives "跌幅榜", while null or "999999"
     * leaves the current title unchanged.
     */
    private void resolveListTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3269, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3269, new Class[0], Void.TYPE);
        }else {
            if ("100001".equals(listType)) {
                listTitle = "自选";
            } else if ("100002".equals(listType)) {
                listTitle = "涨幅榜";
            } else if ("100003".equals(listType)) {
                listTitle = "跌幅榜";
            } else if ("100004".equals(listType)) {
                listTitle = "换手率榜";
            } else if ("100005".equals(listType)) {
                listTitle = "成份股";
            } else if ("100006".equals(listType)) {
                listTitle = "已上市";
            } else if ("100007".equals(listType)) {
                listTitle = "大宗交易";
            } else if ("100008".equals(listType)) {
                listTitle = "融资融券";
            }
        }
    }

    // 标题
    private TextView nameView;
    private TextView priceView;
    private TextView timeView;
    private TextView changeView;
    protected TextView openView;
    protected TextView closeView;
    protected TextView highView;
    protected TextView lowView;
    protected TextView volumeView;
    protected TextView turnoverView;
    private ImageView closeIcon;
    protected StockChartTabLayout tabLayout;

    /**
     * Decimal places for every price in the header. The default of 2 is overwritten in
     * readIntentExtras from area and type.
     */
    protected int priceDigits = 2;
    /**
     * Passed to NumberUtils.formatPrice as the text for a missing value. readIntentExtras replaces
     * the "0.00" default with dashes.
     */
    protected String emptyPriceText = "0.00";
    /**
     * "手" for CN and "股" for other areas. It is set by updateUnitText on start and on each
     * cross-type switch, presumably for the volume labels in subclasses.
     */
    protected String unitText;
    /**
     * Built on the first tap of the stock name and reused afterwards. searchEdit, typeText,
     * searchRecycler and searchAdapter are created with it, so they stay null until then.
     */
    private PopupWindow searchPopup;
    private ClearEditText searchEdit;
    private TextView typeText;
    private RecyclerView searchRecycler;
    private StockListAdapter searchAdapter;
    private StockDetailTask detailTask;
    private StockSearchTask searchTask = null;
    /**
     * Stocks shown in the popup when the query is empty. It is replaced wholesale by
     * fillSelfStocks once the initial list request returns, and it stays empty if that request
     * fails.
     */
    private ArrayList<StockDataBean> selfStocks = new ArrayList<>();
    /**
     * Codes treated as attentioned when search results are marked. It is filled from the preloaded
     * list and updated by local and remote attention toggles.
     */
    private List<String> attentionCodes = new ArrayList<>();
    private int candleTextColor = MarketResources.Id.candleFrontText;

    /**
     * Inflates the custom title content and keeps references to its views. It then sets the title
     * bar to 55dp, converted to pixels for this device.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0], Void.TYPE);
        }else {
            View contentView = getLayoutInflater().inflate(MarketResources.Layout2.activity_chart_landscape_title, null);
            nameView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_name);
            priceView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_price);
            timeView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_time);
            changeView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_change);
            openView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_open);
            closeView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_close);
            highView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_high);
            lowView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_low);
            volumeView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_volume);
            turnoverView = (TextView) contentView.findViewById(MarketResources.Id.tv_stock_chart_bar_turnover);
            closeIcon = (ImageView) contentView.findViewById(MarketResources.Id.iv_stock_chart_close);
            addTitleContent(contentView);
            titleBar.getLayoutParams().height = NumberUtils.dip2px(this, 55);
            tabLayout = (StockChartTabLayout) findViewById(MarketResources.Id.chartStockTabLayout);
            // Shows the name followed by the display code in brackets. switchStock writes the same
            // format when the stock changes.
            nameView.setText(stockName + "(" + stockSymbol + ")");
        }
    }

    /**
     * Initial state for the next chart built. It comes from the intent on start and is reloaded
     * from stored state for the new area and type on a cross-type switch.
     */
    private StockDetailModel.ChartState chartState;

    /**
     * Chooses a factory by area, and for CN also by stock type. With area "CN" and type "7", the
     * volume is reformatted and the detail chart receives detailType. Any other CN type uses the
     * general factory with type. An area outside CN, HK and US leaves chartPresenter unchanged.
     */
    public void initChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0], Void.TYPE);
        }else {
            // Page name used for tracking, made of the landscape prefix followed by the readable
            // type name for this area and type.
            pageName = "横屏-" + MarketUtils.getStockTypeName(stockArea, stockType);
            StockDetailModel.ChartState tempState = chartState;
            if ("CN".equals(stockArea)) {
                if ("2".equals(stockType)) {
                    chartPresenter = ChartFactory.createCnBasicChart(this, stockCode, pagerIndex, stockType, true, isShowAvg, tabLayout, tempState);
                } else if ("7".equals(stockType)) {
                    // The volume string is parsed and rewritten with two decimals, so "1234.5"
                    // becomes "1234.50".
                    volume = NumberUtils.formatDecimal(NumberUtils.toNumber(volume), "#0.00");
                    chartPresenter = ChartFactory.createCnDetailChart(this, stockCode, pagerIndex, stockType, detailType, true, isShowAvg, tabLayout, tempState);
                } else {
                    chartPresenter = ChartFactory.createCnChart(this, stockCode, pagerIndex, type, stockType, true,
                            isShowAvg, tabLayout, tempState);
                }
            } else if ("HK".equals(stockArea)) {
                chartPresenter = ChartFactory.createHkChart(this, stockCode, pagerIndex, stockType, true, isShowAvg, tabLayout, tempState);
            } else if ("US".equals(stockArea)) {
                chartPresenter = ChartFactory.createUsChart(this, stockCode, pagerIndex, stockType, true, isShowAvg, tabLayout, tempState);
            }
        }
    }

    /**
     * Runs inside the posted start-up runnable. Both views come from initTitleBar and are routed
     * to onClick by their ids.
     */
    public void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE);
        }else {
            closeIcon.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }
    }

    /**
     * Cancels any unfinished summary request before starting a new one. When switchStock fires
     * again, a slower reply for the previous stock therefore cannot fill the header after the new
     * one.
     */
    public final void loadSummary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3273, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3273, new Class[0], Void.TYPE);
        }else {
            if(detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED){
                detailTask.cancelTask(true);
            }
            detailTask = new StockDetailTask(this, false, stockCode, false) {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onExecSuccess(USStockDetailSummaryBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3249, new Class[]{USStockDetailSummaryBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3249, new Class[]{USStockDetailSummaryBean.class}, Void.TYPE);
                    }else {
                        // An empty response leaves the header as it was. onSummaryLoaded is not
                        // called in that case either.
                        if (bean == null || bean.data == null) {
                            return;
                        }
                        USStockDetailSummaryBean.DataBean data = bean.data;
                        // The change is parsed first because its value decides the color applied
                        // to both the price and the change text.
                        change = NumberUtils.toFloat(data.change);
                        int color = NumberUtils.getChangeColor(BaseChartLandscapeActivity.this, change);
                        priceView.setText(NumberUtils.formatPrice(data.current, priceDigits, emptyPriceText));
                        // Shows "--" when usTrade is empty. Otherwise it joins usTrade and
                        // usTradeTime with a space.
                        timeView.setText(StringUtils2.isEmpty(data.usTrade) ? "--" : data.usTrade + " " + data.usTradeTime);
                        changeView.setText(NumberUtils.formatPrice(data.change, priceDigits, emptyPriceText) + " " + data.changeRange);
                        priceView.setTextColor(color);
                        changeView.setTextColor(color);
                        openView.setText(Html.fromHtml(getString(MarketResources.Strings.k_title_open,
                                NumberUtils.formatPrice(data.Open, priceDigits, emptyPriceText))));
                        closeView.setText(Html.fromHtml(getString(MarketResources.Strings.k_title_close,
                                NumberUtils.formatPrice(data.preClose, priceDigits, emptyPriceText))));
                        highView.setText(Html.fromHtml(getString(MarketResources.Strings.k_title_high,
                                NumberUtils.formatPrice(data.high, priceDigits, emptyPriceText))));
                        lowView.setText(Html.fromHtml(getString(MarketResources.Strings.k_title_low,
                                NumberUtils.formatPrice(data.low, priceDigits, emptyPriceText))));
                        // The shared header fields are filled before the subclass hook, so
                        // subclasses can fill their own fields, such as volume or turnover, from
                        // the same data.
                        onSummaryLoaded(data);
                    }
                }
            };
            detailTask.startTask();
        }
    }

    /**
     * Called on each successful summary load, after the price, change, time, open, previous close,
     * high and low are set.
     */
    public abstract void onSummaryLoaded(USStockDetailSummaryBean.DataBean data);

    /**
     * The close icon goes through onBackPressed, so the chart state is saved and a result is
     * returned, exactly as with the system back key. Tapping the name opens the search popup and
     * logs a tracking event.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3274, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3274, new Class[]{View.class}, Void.TYPE);
        }else {
            int id = v.getId();
            if (id == MarketResources.Id.iv_stock_chart_close) {
                onBackPressed();
            } else if (id == MarketResources.Id.tv_stock_chart_bar_name) {
                showSearchPopup();
                StatisticsUtils.trackEvent(this, "jdStock_9_201609198|84");
            }
        }
    }

    /**
     * The popup is built on first use only. Every time it is shown, the query is cleared and the
     * list goes back to the preloaded stocks, so results from an earlier search never show on
     * reopening.
     */
    private void showSearchPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], Void.TYPE);
        }else {
            if (searchPopup == null) {
                searchPopup = new PopupWindow(this);
                View contentView = getLayoutInflater().inflate(MarketResources.Layout2.view_landscpase_search, null);
                searchRecycler = (RecyclerView) contentView.findViewById(MarketResources.Id.recyclerView);
                LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                searchRecycler.setLayoutManager(layoutManager);
                searchRecycler.setFocusable(true);
                searchRecycler.setFocusableInTouchMode(true);
                searchEdit = (ClearEditText) contentView.findViewById(MarketResources.Id.searchEdit);
                typeText = (TextView) contentView.findViewById(MarketResources.Id.typeText);
                typeText.setText(listTitle);

                searchPopup.setContentView(contentView);
                searchPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                searchPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                ColorDrawable drawable = new ColorDrawable(0x88000000);
                searchPopup.setBackgroundDrawable(drawable);
                // With a background set and outside touches enabled, a touch outside the content
                // closes the popup. Making the popup focusable lets searchEdit take focus and
                // bring up the keyboard.
                searchPopup.setOutsideTouchable(true);
                searchPopup.setFocusable(true);
                searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

                setupSearchPopup(contentView);
            }
            // Guards against a second show while the popup is already open.
            if (!searchPopup.isShowing()) {
                searchEdit.setText("");
                resetSearchResults();

                searchPopup.update();
                // The popup is anchored to the activity's content view, at the left edge with no
                // offset.
                searchPopup.showAtLocation(findViewById(android.R.id.content), Gravity.LEFT, 0, 0);
            }
        }
    }

    /**
     * Safe to call whether or not the popup was ever created. The dismiss listener then hides the
     * keyboard.
     */
    private void dismissSearchPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], Void.TYPE);
        }else {
            if (searchPopup != null && searchPopup.isShowing()) {
                searchPopup.dismiss();
            }
        }
    }

    /**
     * The adapter is created once and its item listener is attached to it. The backdrop click, the
     * dismiss listener and the text watcher are attached to the views built alongside the popup.
     */
    private void setupSearchPopup(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 3277, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 3277, new Class[]{View.class}, Void.TYPE);
        }else {
            if (searchAdapter == null) {
                searchAdapter = new StockListAdapter(this);
                searchRecycler.setAdapter(searchAdapter);

                searchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onItemClick(View view, int position) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 3250, new Class[]{View.class, Integer.TYPE}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 3250, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                        }else {
                            // The add icon in a row toggles attention and leaves the popup open. A
                            // tap anywhere else on the row closes the popup and switches the chart
                            // to that stock.
                            StockDataBean stock = (StockDataBean) searchAdapter.getItemAtPosition(position);
                            if (view.getId() == MarketResources.Id.iv_operation_add) {
                                toggleAttention(stock);
                            } else {
                                dismissSearchPopup();
                                switchStock(stock);
                            }
                        }
                    }
                });
            }

            // A tap on the content view's own area, outside its child views, closes the popup.
            contentView.setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3251, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3251, new Class[]{View.class}, Void.TYPE);
                    }else {
                        dismissSearchPopup();
                    }
                }
            });
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE);
                    }else {
                        KeyboardUtils.hideSoftInput(searchEdit);
                    }
                }
            });
            // Each edit drives the list. Empty text restores the preloaded stocks, and any other
            // text starts a search.
            searchEdit.addTextChangedListener(new TextWatcher() {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 3253, new Class[]{Editable.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 3253, new Class[]{Editable.class}, Void.TYPE);
                    }else {
                        if (TextUtils.isEmpty(s.toString())) {
                            resetSearchResults();
                        } else {
                            // The first non-empty input hides the heading and clears the preloaded
                            // rows. Further keystrokes skip this step while typeText stays hidden.
                            if (typeText.getVisibility() != View.GONE) {
                                typeText.setVisibility(View.GONE);
                                searchAdapter.clear();
                            }
                            // The adapter is put into search mode before results arrive, so rows
                            // render in that mode.
                            searchAdapter.setSearchMode(true);
                            searchStock(s.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Switches the chart in place. It unsubscribes the old push key, updates identity and header,
     * then either reuses the presenter or rebuilds the chart. Afterwards it resubscribes and
     * reloads the summary. A stock in the same area and type only calls changeStock; a different
     * area or type rebuilds the chart.
     */
    private void switchStock(StockDataBean stock) {
        if (PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 3278, new Class[]{StockDataBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 3278, new Class[]{StockDataBean.class}, Void.TYPE);
        }else {
            // A stock with an empty code is ignored, as is one whose code equals stockCode.
            if (TextUtils.isEmpty(stock.code) || stock.code.equals(stockCode)) {
                return;
            }
            // Runs before pushKey and stockArea change, so the unsubscription uses the key that
            // was subscribed.
            unsubscribePushTopics();
            stockName = stock.na;
            stockSymbol = stock.vcode;
            stockCode = stock.code;
            // Uses the new stock's market rather than stockArea, which still holds the previous
            // area at this point.
            pushKey = MarketUtils.getUniqueCode(stock.m, stockCode);
            if (nameView != null) {
                nameView.setText(stockName + "(" + stockSymbol + ")");
            }
            // With the same area and type, the existing presenter takes the new symbol and code
            // and keeps its tabs and indicators.
            if (stockArea.equals(stock.m) && stockType.equals(stock.ast)) {
                chartPresenter.changeStock(stockSymbol, stockCode);
            } else {
                candleTextColor = MarketResources.Id.candleFrontText;
                stockArea = stock.m;
                stockType = stock.ast;
                // Carries the current tab and chart type over from the old presenter, so the
                // rebuilt chart keeps the user's view.
                pagerIndex = chartPresenter.getPagerIndex();
                volume = "0";
                isShowAvg = true;
                type = chartPresenter.getType();
                // A non-empty sr other than "sam" gives 2. An empty value or "sam" gives 1.
                detailType = !StringUtils2.isEmpty(stock.sr) && !"sam".equals(stock.sr) ? 2 : 1;
                // Loads the stored state for the new area and type. Area "HK" with type "0", for
                // example, reads the key "HK_0", the same key that onBackPressed saves.
                chartState = new StockDetailModel().getChartState(this, stockArea + "_" + stockType);
                updateUnitText();
                // Clears the old chart's views from the tab content before initChart builds the
                // new chart into the same layout.
                if (tabLayout != null && tabLayout.getContentLayout() != null) {
                    tabLayout.getContentLayout().removeAllViews();
                }
                initChart();
            }
            // Subscribes only if the new area is CN. Switching from a CN stock to a US stock
            // therefore leaves no push subscription.
            subscribePushTopics();
            loadSummary();
        }
    }

    /**
     * Called from readIntentExtras and from cross-type switches, each time after stockArea has its
     * final value.
     */
    private void updateUnitText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], Void.TYPE);
        }else {
            if ("CN".equals(stockArea)) {
                unitText = "手";
            } else {
                unitText = "股";
            }
        }
    }


    private void toggleAttention(StockDataBean stock) {
        if (PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 3280, new Class[]{StockDataBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 3280, new Class[]{StockDataBean.class}, Void.TYPE);
        }else {
            // Logged-out users keep attention locally. US stocks count toward their own limit;
            // every other market counts toward the CN limit. Adding at 100 or more shows a toast,
            // and nothing is saved or flipped.
            if (!LoginHelperProvider.isLogin()) {
                int count;
                if (stock.m.equals("US")) {
                    count = StockAttLocalService.getInstance(this).countByType("US");
                } else {
                    count = StockAttLocalService.getInstance(this).countByType("CN");
                }

                // The limit applies only to additions. With 100 local US records, adding another
                // US stock only shows the toast, but removing a US stock that is already
                // attentioned still goes through.
                if (count >= 100 && !stock.isAttentioned) {
                    ToastUtils.showToast(this, getString(MarketResources.Strings.self_select_detail_att_fail));
                } else {
                    StockAttLocal stockAtt = new StockAttLocal();
                    stockAtt.setType(stock.m);
                    stockAtt.setCode(stock.code);
                    stockAtt.setIsAdd(!stock.isAttentioned);
                    StockAttLocalService.getInstance(this).save(stockAtt);
                    // The local flag is flipped only after the record is saved with the new value.
                    // The code is then added to or removed from attentionCodes to match.
                    stock.isAttentioned = !stock.isAttentioned;
                    searchAdapter.notifyDataSetChanged();
                    if (stock.isAttentioned) {
                        attentionCodes.add(stock.code);
                    } else {
                        attentionCodes.remove(stock.code);
                    }
                }
            } else {
                // Logged-in users go through the server, with an optimistic flip that is reverted
                // if the request fails.
                toggleAttentionRemote(stock);
            }
        }
    }


    // 搜索
    private void resetSearchResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE);
        }else {
            // Puts the adapter back into list mode with the preloaded stocks and no keyword. The
            // heading is shown only when that list is non-empty.
            searchAdapter.setSearchMode(false);
            searchAdapter.clear();
            searchAdapter.setKeyword("");
            searchAdapter.appendToList(selfStocks);

            if (selfStocks.size() == 0) {
                typeText.setVisibility(View.GONE);
            } else {
                typeText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void searchStock(final String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 3282, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 3282, new Class[]{String.class}, Void.TYPE);
        }else {
            // An unfinished search is cancelled, so only the reply to the latest keyword refreshes
            // the list.
            if(searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED){
                searchTask.cancelTask(true);
            }
            // The keyword is captured as final, so the highlight applied on success matches the
            // query that produced the results.
            searchTask = new StockSearchTask(this, false, keyword, "4") {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onExecSuccess(StockSearchBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3254, new Class[]{StockSearchBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3254, new Class[]{StockSearchBean.class}, Void.TYPE);
                    }else {
                        // A missing response leaves the current rows alone. A response with no
                        // result list clears the rows and refreshes, which shows an empty list.
                        if (bean != null && bean.data != null) {
                            searchAdapter.clear();
                            if (bean.data.data != null) {
                                markAttentioned(bean.data.data);
                                searchAdapter.setKeyword(keyword);
                                searchAdapter.appendToList(bean.data.data);
                            } else {
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            searchTask.startTask();
        }
    }

    /**
     * Sets each result's attention flag from attentionCodes. For example, with codes {"A"},
     * results A and B become true and false. An empty or null set marks every result false. A null
     * or empty input is left alone.
     */
    private void markAttentioned(List<StockDataBean> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3283, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3283, new Class[]{List.class}, Void.TYPE);
        }else {
            if (data != null && data.size() != 0) {
                boolean allDisattention = attentionCodes == null || attentionCodes.size() == 0;
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    StockDataBean item = data.get(i);
                    if (allDisattention) {
                        item.isAttentioned = false;
                    } else {
                        if (attentionCodes == null) {
                            item.isAttentioned = false;
                        } else {
                            if (attentionCodes.contains(item.code)) {
                                item.isAttentioned = true;
                            } else {
                                item.isAttentioned = false;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Chooses the request that fills selfStocks. Only list code "100001" with no login uses the
     * self-select request. Every other case, including "100001" while logged in, uses the typed
     * list request with both parameters.
     */
    private void loadInitialList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE);
        }else {
            if ("100001".equals(listType) && !LoginHelperProvider.isLogin()) {
                loadSelfSelectList();
            } else {
                loadTypedList();
            }
        }
    }

    private void loadSelfSelectList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE);
        }else {
            // Requests the self-select list under "ALL". Only a response with a non-null seclist
            // fills the list. An empty or failed request leaves selfStocks and attentionCodes as
            // they were.
            SelfSelectTask.requestSelfSelect(this, false, "ALL", new SelfSelectTask.OnSelfSelectListener() {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSuccess(SelfSelectNewBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3255, new Class[]{SelfSelectNewBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3255, new Class[]{SelfSelectNewBean.class}, Void.TYPE);
                    }else {
                        if(bean != null && bean.data != null && bean.data.seclist != null){
                            fillSelfStocks(bean.data.seclist);
                        }
                    }
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void loadTypedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Void.TYPE);
        }else {
            // Fetches the list named by listType and its parameters. A null response or null data
            // leaves the preloaded list empty.
            new StockListByTypeTask(this, listType, listParam1, listParam2) {

                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onExecSuccess(StockListByTypeBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3256, new Class[]{StockListByTypeBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3256, new Class[]{StockListByTypeBean.class}, Void.TYPE);
                    }else {
                        if (bean != null && bean.data != null) {
                            fillSelfStocks(bean.data);
                        }
                    }
                }
            }.startTask();
        }
    }

    /**
     * Builds a new selfStocks list from the response, one StockDataBean per entry. The adapter is
     * not updated here; the rows appear the next time resetSearchResults runs, when the popup
     * opens or the query is cleared.
     */
    private void fillSelfStocks(List<SelfStockBean> stocks) {
        if (PatchProxy.isSupport(new Object[]{stocks}, this, changeQuickRedirect, false, 3287, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{stocks}, this, changeQuickRedirect, false, 3287, new Class[]{List.class}, Void.TYPE);
        }else {
            selfStocks = new ArrayList<>();
            for (int i = 0; i < stocks.size(); i++) {
                SelfStockBean stock = stocks.get(i);
                StockDataBean bean = new StockDataBean(stock.ast, stock.ae, stock.na, stock.uco, stock.vco);
                selfStocks.add(bean);
                // Every loaded stock is counted as attentioned for markAttentioned. Codes are
                // appended, so entries added earlier stay in the list.
                attentionCodes.add(stock.uco);
            }
        }
    }

    /**
     * Flips the flag and refreshes the rows before the request, so the icon changes at once.
     * Success updates attentionCodes, and failure flips the flag back.
     */
    private void toggleAttentionRemote(final StockDataBean stock) {
        if (PatchProxy.isSupport(new Object[]{stock}, this, changeQuickRedirect, false, 3288, new Class[]{StockDataBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{stock}, this, changeQuickRedirect, false, 3288, new Class[]{StockDataBean.class}, Void.TYPE);
        }else {
            if (stock == null) {
                return;
            }
            stock.isAttentioned = !stock.isAttentioned;
            searchAdapter.notifyDataSetChanged();
            if (stock.isAttentioned) {
                // The new flag decides the call. A flag that is now true sends addAttention, and
                // false sends cancelAttention. The stock is final so the callbacks can reach it.
                AttentionService.getInstance().addAttention(this, "", stock.code, new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void requestSuccess(Object obj) {
                        OptionGroupReturnBean bean = (OptionGroupReturnBean) obj;
                        onAttentionSuccess(bean);
                    }

                    public void onAttentionSuccess(OptionGroupReturnBean bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3243, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3243, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                        }else {
                            // The code is recorded only if the row is still attentioned when the
                            // reply arrives. A later toggle in the meantime would have changed the
                            // flag.
                            if (stock.isAttentioned) {
                                attentionCodes.add(stock.code);
                            }
                        }
                    }

                    @Override
                    public void requestFailed(String msg, String code) {
                        if (PatchProxy.isSupport(new Object[]{msg, code}, this, changeQuickRedirect, false, 3244, new Class[]{String.class, String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{msg, code}, this, changeQuickRedirect, false, 3244, new Class[]{String.class, String.class}, Void.TYPE);
                        }else {
                            // Undoes the optimistic flip. A failed add shows the stock as not
                            // attentioned again.
                            stock.isAttentioned = !stock.isAttentioned;
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                AttentionService.getInstance().cancelAttention(this, "", stock.code, new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void requestSuccess(Object obj) {
                        OptionGroupReturnBean bean = (OptionGroupReturnBean) obj;
                        onAttentionSuccess(bean);
                    }

                    public void onAttentionSuccess(OptionGroupReturnBean bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3245, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3245, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                        }else {
                            // The code is removed only if the row is still not attentioned, which
                            // keeps attentionCodes matching the flag after a late reply.
                            if (!stock.isAttentioned) {
                                attentionCodes.remove(stock.code);
                            }
                        }
                    }


                    @Override
                    public void requestFailed(String msg, String code) {
                        if (PatchProxy.isSupport(new Object[]{msg, code}, this, changeQuickRedirect, false, 3246, new Class[]{String.class, String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{msg, code}, this, changeQuickRedirect, false, 3246, new Class[]{String.class, String.class}, Void.TYPE);
                        }else {
                            stock.isAttentioned = !stock.isAttentioned;
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


    /**
     * Saves the chart's current tab, indicators, rehab and cycle under the "area_type" key. It
     * then passes the current stock's area, type, code, detailType and list parameters with
     * RESULT_OK to finishWithResultIntent, so the caller receives the stock shown last, which may
     * differ from the one it opened.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE);
        }else {
            StockDetailModel helper = new StockDetailModel();
            StockDetailModel.ChartState currentState = helper.getChartState(this, stockArea + "_" + stockType);
            currentState.setMainIndicator(chartPresenter.getMainIndicator());
            currentState.setTabIndex(chartPresenter.getTabIndex());
            currentState.setSubIndicator(chartPresenter.getSubIndicator());
            currentState.setRehabType(chartPresenter.getRehabType());
            currentState.setCycleType(chartPresenter.getCycleType());
            helper.saveChartState(this, stockArea + "_" + stockType, currentState);

            Intent intent = new Intent();
            Map<String, Object> params = new HashMap<>();
            params.put("stockArea", stockArea);
            params.put("stockType", stockType);
            params.put("stockUnicode", stockCode);
            params.put("detailType", detailType);
            params.put("listType", listType);
            params.put("listParam1", listParam1);
            params.put("listParam2", listParam2);
            IntentUtils.putExtras(intent, params);
            finishWithResultIntent(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Called by the long connection for both registered types. Each non-null payload is decoded,
     * logged only when logging is enabled, and dropped unless its uniqueCode equals pushKey. A
     * matching message is applied on the UI thread through runOnUiThread.
     */
    @Override
    public void onMessageReceived(MessageType type, byte[] results) {
        if (PatchProxy.isSupport(new Object[]{type, results}, this, changeQuickRedirect, false, 3290, new Class[]{MessageType.class, byte[].class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{type, results}, this, changeQuickRedirect, false, 3290, new Class[]{MessageType.class, byte[].class}, Void.TYPE);
        }else {
            if (type == MessageType.TOPIC_MKT_TIMEDIV_PUSH) {
                if (results != null) {
                    final TimeDivPushMessage message = new TimeDivPushMessage();
                    message.decode(results);
                    if (LongConnLog.enabled) {
                        LongConnLog.log(message.toString());
                    }
                    // Compares against the pushKey current at decode time. A push that was in
                    // flight for the previous stock after a switch is ignored.
                    if (pushKey.equals(message.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE);
                                }else {
                                    applyTimeDivPush(message);
                                }
                            }
                        });
                    }
                }
            } else if (type == MessageType.TOPIC_MKT_FIVEDAY_PUSH) {
                if (results != null) {
                    final FiveDayPushMessage message = new FiveDayPushMessage();
                    message.decode(results);
                    if (LongConnLog.enabled) {
                        LongConnLog.log(message.toString());
                    }
                    if (pushKey.equals(message.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE);
                                }else {
                                    applyFiveDayPush(message);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Forwards the time-division update to the chart. When no presenter exists yet, the update is
     * dropped.
     */
    private void applyTimeDivPush(TimeDivPushMessage data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3291, new Class[]{TimeDivPushMessage.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3291, new Class[]{TimeDivPushMessage.class}, Void.TYPE);
        }else {
            if (chartPresenter != null) {
                chartPresenter.updateTimeDiv(data);
            }
        }
    }

    /**
     * Forwards the five-day update to the chart. As with time-division pushes, it does nothing
     * when chartPresenter is null.
     */
    private void applyFiveDayPush(FiveDayPushMessage data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3292, new Class[]{FiveDayPushMessage.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3292, new Class[]{FiveDayPushMessage.class}, Void.TYPE);
        }else {
            if (chartPresenter != null) {
                chartPresenter.updateFiveDay(data);
            }
        }
    }
}
