/*
 * Shows a full-screen landscape chart for one security, with a title bar of name, price, change
 * and time, and lets the user switch to another security from a popup list. Intent extras set the
 * market, type and code. Chart creation, click binding, the summary load and the list load are
 * posted to run after onCreate returns. While resumed, a CN-area security registers for time-share
 * and five-day push messages and passes those matching quoteCode to the chart controller on the UI
 * thread. On back, the chart's selections are saved per market and type, and the current code is
 * returned to the caller.
 */
package com.jd.jr.stock.market.chart.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.selroza.core.bean.StockDataBean;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.jd.jr.stock.core.search.request.StockSearchRequest;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.StockListByTypeBean;
import com.jd.jr.stock.market.chart.task.StockListByTypeTask;
import com.jd.jr.stock.market.chart.data.ChartTabController;
import com.jd.jr.stock.market.chart.data.ChartTabFactory;
import com.jd.jr.stock.market.chart.ui.adapter.StockSearchAdapter;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.task.USStockSummaryTask;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.FiveDayPush.FiveDayPushMessage;
import com.selroza.stock.longconn.api.b.TimeSharePush.TimeSharePushMessage;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横屏图表页
 */
public abstract class BaseChartLandscapeActivity extends BaseActivity implements View.OnClickListener , MessageReceiver {

    //region field
    protected StockChartTabLayout chartTabLayout;
    /**
     * Built by createChart through ChartTabFactory and replaced whenever the market or type
     * changes; for an area other than CN, HK or US it is not assigned.
     */
    protected ChartTabController chartController;
    /**
     * Starts from the intent and is overwritten by each summary; NumberUtils.getChangeColor picks
     * the price and change text colour from it.
     */
    protected float change;
    /**
     * Built from area, type and code at startup, and taken from the selected item's vcode on a
     * switch; shown in the title as name(displayCode).
     */
    protected String displayCode;//用于显示的code
    protected String stockName;
    /**
     * Raw code passed to the summary task and chart factory; combined with stockArea it gives
     * quoteCode.
     */
    protected String stockUnicode;
    /**
     * The default is overwritten by the stockType extra in parseSkipParam; together with stockArea
     * it selects the chart factory and the saved-state key.
     */
    protected String stockType = "0";
    protected boolean showAvg = false;
    protected String volume;
    /**
     * parseSkipParam overwrites this default and derives it from the code when the extra is empty;
     * it decides push subscription, chart factory and unit.
     */
    protected String stockArea = "CN";
    protected String tradeTime;
    /**
     * Changes together with decimals and emptyPrice: 3 decimals gives "0.000" and "---", anything
     * else "0.00" and "- -".
     */
    protected String priceFormat = "0.00";
    /**
     * Placeholder shown in the title for any summary field that arrives empty.
     */
    protected String emptyPrice = "- -";
    /** 当前价格小数位数 */
    protected int decimals = 2;
    /**
     * Selects the popup's default list in loadListData and its label in resolveListTitle, and is
     * returned as "ps" in onBackPressed.
     */
    String listType;
    /**
     * Sent to StockListByTypeTask and returned as "block" in onBackPressed.
     */
    String listParam1;
    /**
     * Sent to StockListByTypeTask and returned as "sortWord" in onBackPressed.
     */
    String listParam2;
    /**
     * Market-qualified code from ColorUtils2.buildCode; it is the argument for push subscribe and
     * unsubscribe and is compared with push.symbol to filter messages.
     */
    protected String quoteCode;
    /**
     * Period passed to createStockChart; -1 when the extra is missing, and set from the
     * controller's getMinPeriod when the chart is rebuilt.
     */
    int type;
    private TextView nameView;
    private TextView priceView;
    private TextView timeView;
    private TextView changeView;
    private LinearLayout subTitleLayout;
    private ImageView closeView;
    /**
     * "手" for CN and "股" otherwise, set by updateAreaUnit whenever the area is set.
     */
    protected String unit;
    /**
     * Tab the chart opens on; on a rebuild it takes the controller's current index so the same tab
     * stays visible.
     */
    protected int pagerIndex;
    /**
     * 最后一次收到行情推送时间(毫秒)
     */
    long lastPushTime;

    /**
     * Latest summary load; a new load cancels it if unfinished so a stale result cannot overwrite
     * the title.
     */
    private USStockSummaryTask summaryTask;

    //选股
    private PopupWindow searchPopup;
    /**
     * The popup views below are created once, on the first showSearchPopup, and reused afterwards.
     */
    private ClearEditText searchEdit;
    private TextView typeText;
    private RecyclerView searchRecycler;
    private StockSearchAdapter searchAdapter;
    /**
     * Latest keyword search; a new keyword cancels it if it has not finished, so results follow
     * the latest text.
     */
    private StockSearchRequest searchRequest = null;

    /**
     * Default rows shown while the search box is empty; buildSelfSelectList replaces the whole
     * list on each load.
     */
    private ArrayList<StockDataBean> selfSelectList = new ArrayList<StockDataBean>();
    /**
     * Codes treated as watched, used by markAttentioned to flag search results; the same code may
     * be stored more than once, so removal uses removeAll.
     */
    private List<String> attentionCodes = new ArrayList<String>();
    private int candleTextId = R.id.candleFrontText;
    /**
     * Label above the default list; it keeps this value when listType matches none of the known
     * codes.
     */
    private String listTitle = "自选";

    /**
     * Chart view state handed to the factory: the intent's savedState extra when it has the right
     * type, otherwise null; reloaded from StockDetailState when the market or type changes.
     */
    private StockDetailState.DetailViewState savedState;
    //endregion

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and keep-screen-on are set before the content view so the chart gets the
        // whole display and the screen stays lit.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chart_landscape);
        // Must run before initTitleBar, which writes stockName and displayCode into the title.
        parseSkipParam();
        initTitleBar();
        
        // Posting to the decor view runs chart creation and loading on the UI thread after
        // onCreate returns; until then chartController is null, which the push handlers check for.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                createChart();
                bindListeners();
    
                loadSummary();
                loadListData();
            }
        });
        
    }
    
    /**
     * Left empty so the base class does not style a system bar over the full-screen window.
     */
    @Override
    protected void initSystemBar(){
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back from being stopped, any popup the controller has open is
        // dismissed.
        if (chartController != null) {
            chartController.dismissPopup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus registration, the refresh timer and the push subscription are active only
        // between onResume and onPause.
        EventBusUtils.register(this);
        RefreshManager.getInstance().startTimer();
        subscribePush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
        RefreshManager.getInstance().stopTimer();
        
        unsubscribePush();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
    private void subscribePush(){
        // Only the CN area uses push. The check reads stockArea at call time, so on a switch
        // onStockSelected unsubscribes before changing the area and subscribes after.
        if("CN".equals(stockArea)){
            registerPushListeners();
            subscribeTopics();
        }
    }

    private void unsubscribePush(){
        if("CN".equals(stockArea)){
            unregisterPushListeners();
            unsubscribeTopics();
        }
    }
    
    private void registerPushListeners() {
        // onMessage tells the two push types apart by msgType.
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unregisterPushListeners() {
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void subscribeTopics() {
        // Subscribes both topics for quoteCode; unsubscribeTopics must receive the same quoteCode,
        // so it runs before quoteCode is replaced.
        LongConnClient.getInstance().subscribe(
                "BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, this.quoteCode);
        LongConnClient.getInstance().subscribe(
                "BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, this.quoteCode);
    }

    private void unsubscribeTopics() {
        LongConnClient.getInstance().unsubscribe(
                "BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, this.quoteCode);
        LongConnClient.getInstance().unsubscribe(
                "BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, this.quoteCode);
    }
    //endregion

    
    
    //region field operation
    /**
     * 解析启动参数
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        
        Intent intent = getIntent();
        // Default values: tab 0, change 0, no average line, type -1.
        pagerIndex = intent.getIntExtra("pagerIndex", 0);
        stockName = intent.getStringExtra("stockName");
        change = intent.getFloatExtra("change", 0);
        volume = intent.getStringExtra("volume");
        showAvg = intent.getBooleanExtra("isShowAvg", false);
        tradeTime = intent.getStringExtra("tradeTime");
        stockUnicode = getIntent().getStringExtra("stockUnicode");
        stockArea = intent.getStringExtra("stockArea");
        stockType = intent.getStringExtra("stockType");
        // With no area in the intent, it is derived from the code so quoteCode and displayCode can
        // still be built.
        if(StringUtils.isEmpty(stockArea)){
            stockArea = ColorUtils2.getAreaByCode(stockUnicode);
        }
        // Built only after stockArea is settled, because both codes depend on it.
        quoteCode = ColorUtils2.buildCode(stockArea, stockUnicode);
        displayCode = ColorUtils2.buildDisplayCode(stockArea, stockType, stockUnicode);
        type = intent.getIntExtra("type", -1);
        updateAreaUnit();
        
        listType = intent.getStringExtra("listType");
        listParam1 = intent.getStringExtra("listParam1");
        listParam2 = intent.getStringExtra("listParam2");
        resolveListTitle();

        // The instanceof check also turns a missing extra into null.
        Serializable state = intent.getSerializableExtra("savedState");
        savedState = state instanceof StockDetailState.DetailViewState ? (StockDetailState.DetailViewState) state : null;
        
        decimals = ColorUtils2.getDecimals(stockArea, stockType);
        // For example, an area and type with 3 decimals get prices formatted as "0.000" and the
        // "---" placeholder.
        if (decimals == 3) {
            priceFormat = "0.000";
            emptyPrice = "---";
        } else {
            priceFormat = "0.00";
            emptyPrice = "- -";
        }
    }
    
    /**
     * 搜索弹窗中显示的列表名称
     */
    private void resolveListTitle() {
        // Maps listType to the popup label; a null or unknown listType leaves the current label
        // unchanged.
        if ("100001".equals(listType)) {//自选
            listTitle = "自选";
        } else if ("100002".equals(listType)) {//涨幅榜
            listTitle = "涨幅榜";
        } else if ("100003".equals(listType)) {//跌幅榜
            listTitle = "跌幅榜";
        } else if ("100004".equals(listType)) {//换手率榜
            listTitle = "换手率榜";
        } else if ("100005".equals(listType)) {//成份股
            listTitle = "成份股";
        } else if ("100006".equals(listType)) {//已上市
            listTitle = "已上市";
        } else if ("100007".equals(listType)) {//大宗交易
            listTitle = "大宗交易";
        } else if ("100008".equals(listType)) {//融资融券
            listTitle = "融资融券";
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The title views are inflated separately and attached through addTitleContent, so they
        // are looked up on barView rather than the activity.
        View barView = getLayoutInflater().inflate(R.layout.activity_chart_landscape_title, null);
        nameView = (TextView) barView.findViewById(R.id.tv_stock_chart_bar_name);
        priceView = (TextView) barView.findViewById(R.id.tv_stock_chart_bar_price);
        timeView = (TextView) barView.findViewById(R.id.tv_stock_chart_bar_time);
        changeView = (TextView) barView.findViewById(R.id.tv_stock_chart_bar_change);
        subTitleLayout = (LinearLayout) barView.findViewById(R.id.ll_sub_title_layout);
        closeView = (ImageView) barView.findViewById(R.id.iv_stock_chart_close);
        addTitleContent(barView);
        
        // Title bar height is set to 60dp converted to pixels.
        titleBar.getLayoutParams().height = NumberUtils.dp2px(this, 60);
        chartTabLayout = (StockChartTabLayout) findViewById(R.id.chartStockTabLayout);

        // For example, name "ABC" and display code "600000" show as "ABC(600000)".
        nameView.setText(stockName + "(" + displayCode + ")");
    }

    protected void createChart() {
        // skipArgs becomes "横屏-" followed by the type name for the current area and type.
        skipArgs = "横屏-" + ColorUtils2.getTypeName(stockArea, stockType);
        StockDetailState.DetailViewState viewState = savedState;
        // The factory is chosen by area and then type: CN type "2" and "7" have their own charts
        // and every other CN type uses the stock chart; HK and US each have one.
        if ("CN".equals(stockArea)) {
            if ("2".equals(stockType)) {
                chartController = ChartTabFactory.createFundChart(this, stockUnicode, pagerIndex,
                        stockType, true, showAvg, chartTabLayout, null, viewState);
            } else if ("7".equals(stockType)) {
                // Volume is reformatted with the "#0.00" pattern before the industry chart is
                // created.
                volume = NumberUtils.format(NumberUtils.toNumber(volume), "#0.00");
                chartController = ChartTabFactory.createIndustryChart(this, stockUnicode,
                        pagerIndex, stockType, true, showAvg, chartTabLayout, viewState);
            } else {
                chartController = ChartTabFactory.createStockChart(this, stockUnicode, pagerIndex,
                        type, stockType, true, showAvg, chartTabLayout, null, viewState);
            }
        } else {
            if ("HK".equals(stockArea)) {
                chartController = ChartTabFactory.createHkChart(this, stockUnicode, pagerIndex,
                        stockType, true, showAvg, chartTabLayout, viewState);
            } else if ("US".equals(stockArea)) {
                chartController = ChartTabFactory.createUsChart(this, stockUnicode, pagerIndex,
                        stockType, true, showAvg, chartTabLayout, viewState);
            }
        }
    }

    protected void bindListeners() {
        closeView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    /**
     * 加载数据摘要
     */
    protected final void loadSummary() {
        // Cancels a still-running previous load so only the newest result reaches the title.
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.execCancel(true);
        }
        
        summaryTask = new USStockSummaryTask(this, false, stockUnicode, false) {
            @Override
            protected void onExecSuccess(Object result) {
                // The result is cast to the summary bean; bindSummary ignores a null bean or one
                // without data.
                bindSummary((USStockDetailSummaryBean) result);
            }
            
            protected void bindSummary(USStockDetailSummaryBean data) {
                if(data != null && data.data != null){
                    USStockDetailSummaryBean.DataBean dataBean = data.data;
                    // change is refreshed here so the colour matches the latest summary rather
                    // than the intent value.
                    change = NumberUtils.parseFloat(dataBean.change);
                    final int changeColor = NumberUtils.getChangeColor(BaseChartLandscapeActivity.this, change);
                    // An empty current price shows emptyPrice; otherwise it is formatted to
                    // decimals places with priceFormat.
                    String price = StringUtils.isEmpty(dataBean.current) ? emptyPrice : NumberUtils.formatNumber(dataBean.current, decimals, priceFormat);
                    priceView.setText(price);
                    // Time is usTrade and usTradeTime joined by a space, or the placeholder when
                    // usTrade is empty.
                    String time = StringUtils.isEmpty(dataBean.usTrade) ? emptyPrice : dataBean.usTrade + " " +  dataBean.usTradeTime;
                    timeView.setText(time);
                    String rise = StringUtils.isEmpty(dataBean.change) ? emptyPrice : NumberUtils.formatNumber(dataBean.change, decimals, priceFormat);
                    String percent = StringUtils.isEmpty(dataBean.changeRange) ? emptyPrice : dataBean.changeRange;
                    // For example, rise "1.23" and changeRange "2.50%" show as "1.23 2.50%".
                    changeView.setText(rise + " " + percent);
                    priceView.setTextColor(changeColor);
                    changeView.setTextColor(changeColor);
                    
                    // The subclass fills the sub-title area only after the common title fields are
                    // set.
                    applySummary(subTitleLayout, dataBean);
                }
            }
        };
        summaryTask.exec();
    }
    
    /**
     * 设置摘要区域
     */
    protected abstract void applySummary(LinearLayout subTitleLayout, USStockDetailSummaryBean.DataBean data);

    @Override
    public void onClick(View view) {
        // The close icon behaves like back, so view state is saved; tapping the name opens the
        // stock switcher.
        int id = view.getId();
        if (id == R.id.iv_stock_chart_close) {
            //关闭
            onBackPressed();
        } else if (id == R.id.tv_stock_chart_bar_name) {
            //点击股票名称 显示搜索框
            showSearchPopup();
        }
    }
    //endregion

    //region 选股

    private void showSearchPopup() {
        // The popup is built once; later calls only reset it and show it.
        if (searchPopup == null) {
            searchPopup = new PopupWindow(this);
            View searchView = getLayoutInflater().inflate(R.layout.view_landscpase_search, null);
            searchRecycler = (RecyclerView) searchView.findViewById(R.id.recyclerView);
            LinearLayoutManager manager = new CustomLinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            searchRecycler.setLayoutManager(manager);
            // The list is made focusable as well as the edit text.
            searchRecycler.setFocusable(true);
            searchRecycler.setFocusableInTouchMode(true);

            searchEdit = (ClearEditText) searchView.findViewById(R.id.searchEdit);
            typeText = (TextView) searchView.findViewById(R.id.typeText);
            typeText.setText(listTitle);
            searchPopup.setContentView(searchView);

            // The popup fills the screen, so a tap on any empty area lands on the root view, whose
            // click listener dismisses it.
            searchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            searchPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable popupBg = new ColorDrawable(0x88000000);
            searchPopup.setBackgroundDrawable(popupBg);
            searchPopup.setOutsideTouchable(true);
            // A focusable popup lets the edit text receive input, and INPUT_METHOD_NEEDED lets the
            // soft keyboard show with it.
            searchPopup.setFocusable(true);

            searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            bindSearchPopup(searchView);
        }
        // Each opening clears the search text and shows the default list again.
        if (!searchPopup.isShowing()) {
            searchEdit.setText("");
            resetSearchResults();
            searchPopup.update();
            // Shown over the activity's content view at the left edge, offset 0,0.
            searchPopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.LEFT, 0, 0);
        }
    }

    private void dismissSearchPopup() {
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    private void bindSearchPopup(final View root) {
        // The adapter and its item listener are created only once.
        if (searchAdapter == null) {
            searchAdapter = new StockSearchAdapter(this);
            searchRecycler.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on the add icon toggles the watch state; a tap anywhere else on the
                    // row dismisses the popup and switches to that stock.
                    StockDataBean stockData = searchAdapter.getItemAtPosition(position);
                    if (stockData != null) {
                        int id = view.getId();
                        if (id == R.id.iv_operation_add) {
                            //添加或取消自选
                            toggleAttention(stockData);
                        } else {
                            //点击条目 切换股票
                            dismissSearchPopup();
                            onStockSelected(stockData);
                        }
                    }
                }
            });
        }
        // Clicks on the popup root dismiss it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击空白区域 取消显示
                dismissSearchPopup();
            }
        });
        // The keyboard is hidden on every dismissal, whether from a tap on empty space, an item
        // tap or outside touch.
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //隐藏键盘
                InputMethodUtils.hideSoftInput(searchEdit);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box brings back the default list. With text, the first keystroke hides
                // the list label and clears the default rows; then add icons are turned on and a
                // search runs.
                if (TextUtils.isEmpty(s.toString())) {
                    resetSearchResults();
                } else {
                    if (typeText.getVisibility() != View.GONE) {
                        typeText.setVisibility(View.GONE);
                        searchAdapter.clear();
                    }
                    searchAdapter.setShowOperation(true);
                    searchStocks(s.toString());
                }
            }
        });
    }
    
    /**
     * 选中股票，切换到新股票
     */
    private void onStockSelected(StockDataBean stockData) {
        // Returns early, leaving subscriptions and chart untouched, when the item has no code or
        // its code equals stockUnicode.
        if (TextUtils.isEmpty(stockData.code) || stockData.code.equals(stockUnicode)) {
            return;
        }

        //取消当前股票的推送订阅
        unsubscribePush();
        
        stockName = stockData.na;
        displayCode = stockData.vcode;
        stockUnicode = stockData.code;
        // quoteCode uses the new item's market, stockData.m, because stockArea may still hold the
        // old one here.
        quoteCode = ColorUtils2.buildCode(stockData.m, stockUnicode);
        // The title is updated before the chart so the name changes straight away.
        if (nameView != null) {
            nameView.setText(stockName + "(" + displayCode + ")");
        }
        //判断是否需要重新加载分时和K线的数据
        if (stockArea.equals(stockData.m) && stockType.equals(stockData.ast)) {
            //市场和类型相同，只更新代码
            chartController.setTabInfo(displayCode, stockUnicode);
        } else {
            //市场或类型变化，重建图表
            candleTextId = R.id.candleFrontText;
            // Area and type are updated before createChart, which selects the factory from them.
            stockArea = stockData.m;
            stockType = stockData.ast;
            // The visible tab and the shortest period are taken from the old controller before it
            // is replaced.
            pagerIndex = chartController.getCurrentIndex();//改成当前显示的tab
            volume = "0";
            showAvg = true;
            type = chartController.getMinPeriod();
            StockDetailState state = new StockDetailState();
            // View state is keyed as area_type, for example "HK_1", the same key onBackPressed
            // saves under.
            savedState = state.loadViewState(this, stockArea + "_" + stockType);
            
            updateAreaUnit();

            // The old chart views are removed so the new controller does not add its views beside
            // them.
            if (chartTabLayout != null && chartTabLayout.getContentLayout() != null) {
                chartTabLayout.getContentLayout().removeAllViews();
            }
            createChart();
        }
        
        //重新注册监听
        subscribePush();

        // The summary is reloaded for the new code in both cases.
        loadSummary();
    }
    
    /**
     * 根据市场设置单位
     */
    private void updateAreaUnit(){
        if ("CN".equals(stockArea)) {
            unit = "手";
        } else {
            unit = "股";
        }
    }

    /**
     * 点击自选按钮
     */
    private void toggleAttention(final StockDataBean stockBean) {
        // Without a login the watchlist lives in the local store; with one, the change goes to the
        // server.
        if (!LoginUtils.hasPin()) {
            //本地自选股
            boolean isAdd;
            if ("US".equals(stockBean.m)) {
                // Local watchlist entries are counted per market, and every non-US market is
                // counted as CN. At 200 or more stored entries an add is refused with a toast.
                isAdd = StockAttLocalService.getInstance(this).countByType("US") >= 200;
            }  else {
                isAdd = StockAttLocalService.getInstance(this).countByType("CN") >= 200;
            }
            // At the 200-entry limit only adding is refused; removing is always allowed.
            if (isAdd && !stockBean.isAttentioned) {
                ToastUtils2.show(this, getString(R.string.self_select_detail_att_fail));
            } else {
                // The record stores the new state, so setIsAdd(true) means add and false means
                // remove.
                StockAttLocal stockAttLocal = new StockAttLocal();
                stockAttLocal.setType(stockBean.m);
                stockAttLocal.setCode(stockBean.code);
                stockAttLocal.setIsAdd(!stockBean.isAttentioned);
                StockAttLocalService.getInstance(this).save(stockAttLocal);
                // The local flag, the list rows and attentionCodes are updated so later searches
                // show the new state.
                stockBean.isAttentioned = !stockBean.isAttentioned;
                searchAdapter.notifyDataSetChanged();

                if (stockBean.isAttentioned) {
                    attentionCodes.add(stockBean.code);
                } else {
                    attentionCodes.removeAll(Collections.singleton(stockBean.code));
                }
            }
        } else {
            //远程自选股
            toggleRemoteAttention(stockBean);
        }
    }

    /**
     * 显示默认的自选、涨幅榜等信息
     */
    private void resetSearchResults() {
        // Hides the add icons, clears the keyword highlight and shows the stored default rows; the
        // label shows only when there is at least one row.
        searchAdapter.setShowOperation(false);
        searchAdapter.clear();
        searchAdapter.setKeyword("");
        searchAdapter.appendToList(selfSelectList);
        if (selfSelectList.size() == 0) {
            typeText.setVisibility(View.GONE);
        } else {
            typeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索股票，并显示到搜索列表
     */
    private void searchStocks(final String keyword) {
        // Cancels an unfinished earlier search so results for older text cannot replace newer
        // ones.
        if (searchRequest != null && searchRequest.getStatus() != AsyncTask.Status.FINISHED) {
            searchRequest.execCancel(true);
        }
        // keyword is captured by the callback so the highlight matches the text this request was
        // made for.
        searchRequest = new StockSearchRequest(this, false, keyword, "4") {
            @Override
            protected void onExecSuccess(StockSearchBean result) {
                bindSearchResult(result);
            }

            protected void bindSearchResult(StockSearchBean bean) {
                // Existing rows are cleared only when a response has data; when the inner list is
                // null, the list is refreshed empty.
                if (bean != null && bean.data != null) {
                    searchAdapter.clear();

                    if (bean.data.data != null) {
                        // Results are flagged against attentionCodes before display, because the
                        // server results carry no watch state here.
                        markAttentioned(bean.data.data);
                        searchAdapter.setKeyword(keyword);
                        searchAdapter.appendToList(bean.data.data);
                    } else {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        searchRequest.exec();
    }

    /**
     * 标记已添加到自选
     */
    private void markAttentioned(List<StockDataBean> list) {
        // Each item's flag is set from attentionCodes; with no stored codes every item is marked
        // as not watched, and an empty or null list is left alone.
        if (list != null && list.size() != 0) {
            //没有自选代码时全都显示未添加
            boolean allNotAttentioned = attentionCodes == null || attentionCodes.size() == 0;

            StockDataBean stockBean;
            for (int i = 0, size = list.size(); i < size; i++) {
                stockBean = list.get(i);
                if (allNotAttentioned || !attentionCodes.contains(stockBean.code)) {
                    stockBean.isAttentioned = false;
                } else {
                    stockBean.isAttentioned = true;
                }
            }
        }
    }

    /**
     * 加载初始榜单
     */
    private void loadListData() {
        // The self-select list without a login is fetched with "ALL" from StockTaskHelper; every
        // other case, including self-select with a login, uses the list-by-type task.
        if ("100001".equals(listType) && !LoginUtils.hasPin()) {
            loadSelfSelectData();
        } else {
            loadStockListByType();
        }
    }
    
    /**
     * 查询自选信息
     */
    private void loadSelfSelectData() {
        // Only a successful result with a non-null seclist builds the list; on error or finish
        // nothing changes.
        StockTaskHelper.fetchSelfSelectDefault(this, false, "ALL", new StockTaskHelper.SelfSelectCallback() {
            @Override
            public void onSuccess(SelfSelectNewBean result) {
                if (result != null) {
                    if (result.data != null && result.data.seclist != null) {
                        buildSelfSelectList(result.data.seclist);
                    }
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 根据listType、param1、param2，查询列表
     */
    private void loadStockListByType() {
        // The bean's data list is passed to buildSelfSelectList; a null bean or empty data leaves
        // the default list as it is.
        new StockListByTypeTask(this, listType, listParam1, listParam2) {
            @Override
            protected void onExecSuccess(Object result) {
                bindList((StockListByTypeBean) result);
            }

            protected void bindList(StockListByTypeBean bean) {
                if (bean != null && bean.data != null) {
                    buildSelfSelectList(bean.data);
                }
            }
        }.exec();
    }

    /**
     * 将查询到的列表转换为搜索弹窗的默认列表，并记录自选代码
     */
    private void buildSelfSelectList(List<SelfStockBean> list) {
        // The default list is replaced on each load. attentionCodes is appended to here, so a code
        // can appear more than once; markAttentioned only checks containment, so repeated codes
        // give the same result.
        selfSelectList = new ArrayList<StockDataBean>();
        SelfStockBean selfStockBean;
        StockDataBean stockDataBean;
        // Each row is copied into a StockDataBean from ast, ae, na, uco and vco, and its uco is
        // recorded as watched.
        for (int i = 0; i < list.size(); i++) {
            selfStockBean = list.get(i);
            stockDataBean = new StockDataBean(selfStockBean.ast, selfStockBean.ae, selfStockBean.na, selfStockBean.uco, selfStockBean.vco);
            selfSelectList.add(stockDataBean);
            attentionCodes.add(selfStockBean.uco);
        }
    }

    /**
     * 添加或删除远程自选股，并修改UI
     */
    private void toggleRemoteAttention(final StockDataBean stock) {
        // The flag is flipped and the list redrawn before the request; a failure flips it back and
        // redraws again.
        if (stock != null) {
            stock.isAttentioned = !stock.isAttentioned;
            searchAdapter.notifyDataSetChanged();

            final String code = stock.code;
            if (stock.isAttentioned) {
                Navigator.getInstance().forwardPostRequest(this, "", code, new HttpCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // The current flag is checked on success so a toggle made while the
                        // request ran is not undone in attentionCodes.
                        if (stock.isAttentioned) {
                            attentionCodes.add(code);
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String error) {
                        stock.isAttentioned = !stock.isAttentioned;
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                Navigator.getInstance().forwardRequest(this, "", code, new HttpCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // Removes every copy of the code, since attentionCodes may hold
                        // duplicates.
                        if (!stock.isAttentioned) {
                            attentionCodes.removeAll(Collections.singleton(code));
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String error) {
                        stock.isAttentioned = !stock.isAttentioned;
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
    //endregion

    
    @Override
    public void onBackPressed(){
        // The controller's selections are saved under area_type so reopening this market and type
        // restores them.
        StockDetailState state = new StockDetailState();
        StockDetailState.DetailViewState viewState = state.loadViewState(this, stockArea + "_" + stockType);
        viewState.setTimeRange(chartController.getSubChartType());
        viewState.setChartType(chartController.getSelectedIndex());
        viewState.setIndicatorType(chartController.getCandleType());
        viewState.setSubIndex(chartController.getVolumeType());
        viewState.setFqType(chartController.getChartStyle());
        state.saveViewStateFor(this, stockArea + "_" + stockType, viewState);

        Intent intent = new Intent();
        /** 通用业务参数 */
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The nested JSON has the form {"ps": listType, "param": {"block": listParam1,
            // "sortWord": listParam2}}.
            JSONObject paramObj = new JSONObject();
            paramObj.put("block", listParam1);
            paramObj.put("sortWord", listParam2);

            JSONObject infoObj = new JSONObject();
            infoObj.put("ps", listType);
            infoObj.put("param", paramObj);

            // The skip parameter carries the current code and type, so after a switch the caller
            // gets the new stock, not the one it opened with.
            map.put("key_skip_param", RouterBuilder.getInstance().newBuilder().setModule("gos")
                    .setCode(stockUnicode).setType(stockType).setParams(infoObj.toString()).build());
            map.put("stockUnicode", stockUnicode);
        } catch (JSONException e) {
            // A JSONException is printed only in debug builds, and the intent is then filled from
            // whatever the map holds.
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
        IntentUtils2.fillIntent(intent, map);
        // The result is sent with RESULT_OK and the orientation is then set back to portrait.
        finishWithIntent(RESULT_OK, intent);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    
    
    @Override
    public void onMessage(MessageType msgType, byte[] message) {
        // Pushes are parsed where they arrive; chart updates are handed to the UI thread with
        // runOnUiThread.
        if(msgType == MessageType.TOPIC_MKT_TIMEDIV_PUSH){
            if(message != null){
                final TimeSharePushMessage push = new TimeSharePushMessage();
                push.parse(message);
                // Server time is synced from every parsed push, including pushes for other
                // symbols.
                ColorUtils2.syncServerTime(this, push.time.getTime());
                if(LogUtils2.enabled){
                    LogUtils2.log(push.toString());
                }
                // Only pushes whose symbol equals quoteCode update lastPushTime and the chart.
                if(quoteCode.equals(push.symbol)){
                    lastPushTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onTimeSharePush(push);
                        }
                    });
                }
            }
        }else if(msgType == MessageType.TOPIC_MKT_FIVEDAY_PUSH){
            if(message != null){
                // Same handling as the time-share branch, for five-day messages.
                final FiveDayPushMessage push = new FiveDayPushMessage();
                push.parse(message);
                ColorUtils2.syncServerTime(this, push.time.getTime());
                if(LogUtils2.enabled){
                    LogUtils2.log(push.toString());
                }
                if(quoteCode.equals(push.symbol)){
                    lastPushTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onFiveDayPush(push);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * The null check covers pushes that arrive before the posted createChart has run.
     */
    private void onTimeSharePush(TimeSharePushMessage push){
        if(chartController != null){
            chartController.onTimeSharePush(push);
        }
    }

    /**
     * Forwarded to the controller only once a chart exists.
     */
    private void onFiveDayPush(FiveDayPushMessage push){
        if(chartController != null){
            chartController.onFiveDayPush(push);
        }
    }
}
