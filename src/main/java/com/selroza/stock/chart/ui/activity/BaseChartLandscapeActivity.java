/*
 * Base for full-screen landscape chart pages of stocks and funds. onCreate reads intent extras,
 * builds the title bar and binds listeners, in that order; subclasses fill in stockCode,
 * uniqueCode, volumeUnit and a ChartController. While resumed, the page is registered on the event
 * bus and on the long connection, where it listens for and subscribes to time-division and
 * five-day pushes for uniqueCode; onPause undoes all of this. Each push is decoded, dropped unless
 * its uniqueCode matches, and handed to the controller on the UI thread, and the controller
 * reports back through ChartCallback.
 */
package com.selroza.stock.chart.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.listener.ChartCallback;
import com.selroza.stock.chart.presenter.ChartController;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.PushListener;
import com.selroza.stock.longconn.api.message.FiveDayPush;
import com.selroza.stock.longconn.api.message.TimeDivPush;
import com.selroza.stock.longconn.api.util.LogUtils;
import com.selroza.stock.longconn.netty.LongConnManager;

/**
 * desc:股票与基金详情页的横屏页面的父Activity实现
 */
public abstract class BaseChartLandscapeActivity extends BaseActivity implements View.OnClickListener
        , ChartCallback, PushListener {
    //传递的股票名称
    protected String stockName;
    /**
     * Change amount from the intent; its sign picks the text colour in initViews.
     */
    protected float change;
    /**
     * Tab index to show first. The base only reads it, and subclasses apply it.
     */
    protected int pagerIndex;
    protected String changeRange;
    //成交量
    protected String volume;
    //是否显示均价线
    protected boolean showAverage = false;
    //截取的时间
    protected String tradeTime;
    //股票类型
    protected int stockType = 1;
    //价格的格式化
    protected String priceFormat = "0.00";
    /**
     * Digits shown for prices, kept in step with priceFormat: 2 by default, 3 for stock types 4
     * and 5.
     */
    protected int decimalDigits = 2;
    /**
     * Set by subclasses in initIntentData. It is the subscription key and the filter for pushes,
     * so it must be non-null before onResume runs.
     */
    protected String uniqueCode;
    protected String stockCode;
    /**
     * Appended straight after volume in the title; subclasses must set it before initViews runs.
     */
    protected String volumeUnit;
    //关闭键
    private ImageView closeButton;
    //股票名称
    protected TextView stockNameView;
    //现价
    protected TextView changeView;
    //成交量
    protected TextView volumeView;
    //时间
    protected TextView handRateView;
    protected StockChartTabLayout chartTabLayout;
    //股票的控制者
    protected ChartController chartController;


    /**
     * Reads the launch extras. Subclasses call super first and then read their own keys. Missing
     * numeric and boolean extras fall back to the defaults given here, while missing strings stay
     * null.
     */
    protected void initIntentData() {
        Intent intent = getIntent();
        pagerIndex = intent.getIntExtra("pagerIndex", 0);
        stockName = intent.getStringExtra("stockName");
        change = intent.getFloatExtra("change", 0.0F);
        changeRange = intent.getStringExtra("changeRange");
        volume = intent.getStringExtra("volume");
        showAverage = intent.getBooleanExtra("isShowAvg", false);
        tradeTime = intent.getStringExtra("tradeTime");
        stockType = intent.getIntExtra("detailStockType", 1);
        // For example, detailStockType 5 gives priceFormat 0.000 and decimalDigits 3, so prices
        // show three decimals instead of two.
        if (stockType == 4 || stockType == 5) {
            priceFormat = "0.000";
            decimalDigits = 3;
        }
    }

    protected void initViews() {
        // With a null root, the layout_ attributes on the root element of the title layout are
        // ignored.
        View view = getLayoutInflater().inflate(R.layout.activity_chart_landscape_title, null);
        stockNameView = (TextView) view.findViewById(R.id.tv_stock_chart_bar_name);
        changeView = (TextView) view.findViewById(R.id.tv_stock_chart_bar_change);
        volumeView = (TextView) view.findViewById(R.id.tv_stock_chart_bar_volume);
        handRateView = (TextView) view.findViewById(R.id.tv_stock_chart_bar_hand_rate);
        closeButton = (ImageView) view.findViewById(R.id.iv_stock_chart_close);
        addTitleContent(view);
        titleBar.setBackgroundColor(Color.parseColor("#2a292c"));
        chartTabLayout = (StockChartTabLayout) findViewById(R.id.chartStockTabLayout);
        stockNameView.setText(stockName);
        // Keeps the first five characters, so 14:30:00 becomes 14:30; a string of exactly five
        // characters comes back unchanged.
        if (tradeTime.length() > 4) {
            tradeTime = tradeTime.substring(0, 5);
        }
        // volume and volumeUnit are joined with no space, so a volume of 12.50 with unit 手 reads
        // 12.50手.
        volumeView.setText(Html.fromHtml("<font color='#9c9c9c'>成交</font> <font color='#ffffff'>" + volume + volumeUnit + "</font>"));
        handRateView.setText(Html.fromHtml("<font color='#9c9c9c'>时间</font> <font color='#ffffff'>" + tradeTime + "</font>"));
        int changeColor = FormatUtils.getChangeColor(this, change);
        // The current price comes from the cur_price extra, defaulting to 0. It is shown with
        // decimalDigits decimals, followed by the change range in brackets.
        float currentPrice = getIntent().getFloatExtra("cur_price", 0);
        //现价 changeRange
        changeView.setText(FormatUtils.formatNumber(currentPrice + "", decimalDigits, "--") + "(" + changeRange + ")");
        changeView.setTextColor(changeColor);
    }


    @Override
    protected void initTitle() {
    }

    /**
     * Runs after initViews, so closeButton and the subclass's chartController must already exist
     * at this point.
     */
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        chartController.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_stock_chart_close) {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen and keep-screen-on flags are set before setContentView, then the three
        // init steps run in order: extras, views, listeners.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chart_landscape);
        initIntentData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onEventMainThread(NetworkStateEvent event) {
    }

    public void onEventMainThread(LoginStateEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Event bus registration and push subscriptions last only from onResume to onPause, so a
        // page in the background receives no events or pushes.
        EventBusUtil.register(this);
        ActivityLifecycleTracker.getInstance().onResume();

        startSubscriptions();
    }

    @Override
    protected void onRestart() {
        // Pushes stop in onPause, so when the page comes back from the stopped state the
        // controller reloads to fill the gap.
        super.onRestart();
        if (chartController != null) {
            chartController.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBusUtil.unregister(this);
        ActivityLifecycleTracker.getInstance().onPause();

        stopSubscriptions();
    }

    //订阅的处理开始********

    private void startSubscriptions() {
        // Listeners are added before subscribing, so a push sent right after the subscription
        // already has a receiver.
        registerPushListeners();
        subscribeTopics();
    }

    private void stopSubscriptions() {
        // Stopping runs in reverse order: listeners are removed first, so nothing is dispatched to
        // this page once it pauses, even before the unsubscribe completes.
        unregisterPushListeners();
        unsubscribeTopics();
    }

    private void registerPushListeners() {
        LongConnManager.getInstance().addPushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().addPushListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unregisterPushListeners() {
        LongConnManager.getInstance().removePushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().removePushListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void subscribeTopics() {
        //订阅五日线
        LongConnManager.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, uniqueCode);

        //订阅分时
        LongConnManager.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, uniqueCode);
    }

    private void unsubscribeTopics() {
        //退订五日线
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, uniqueCode);

        //退订分时
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, uniqueCode);
    }

    /**
     * 接收推送消息处理
     */
    @Override
    public void onPushMessage(final MessageType type, byte[] bytes) {
        // Runs on whichever thread delivers the push. Decoding happens on that thread, and only
        // the controller update is posted to the UI thread. Null payloads and other message types
        // are ignored.
        switch (type) {
            case TOPIC_MKT_TIMEDIV_PUSH: {
                if (bytes != null) {
                    final TimeDivPush.MarketMessage marketMessage = new TimeDivPush.MarketMessage();
                    marketMessage.decode(bytes);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(marketMessage.toString());
                    }
                    // Only messages for this page's uniqueCode reach the controller.
                    if (uniqueCode.equals(marketMessage.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dispatchTimeDivData(marketMessage);
                            }
                        });
                    }
                }
            }
            break;
            case TOPIC_MKT_FIVEDAY_PUSH: {
                if (bytes != null) {
                    final FiveDayPush.QuoteMessage quoteMessage = new FiveDayPush.QuoteMessage();
                    quoteMessage.decode(bytes);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(quoteMessage.toString());
                    }
                    if (uniqueCode.equals(quoteMessage.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dispatchFiveDayData(quoteMessage);
                            }
                        });
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 分时推送数据处理
     */
    private void dispatchTimeDivData(TimeDivPush.MarketMessage marketMessage) {
        if (chartController != null) {
            chartController.updateTimeDivData(marketMessage);

        }
    }

    private void dispatchFiveDayData(FiveDayPush.QuoteMessage quoteMessage) {
        if (chartController != null) {
            chartController.updateFiveDayData(quoteMessage);
        }
    }


    //订阅的处理结束********
}
