/*
 * Base screen for a US stock detail page: it loads the summary, login-only quote, timeline and
 * watch state through async tasks, then shows price, change and quote time in the title bar.
 * onCreate builds the views, and 300 ms later refreshData starts the loads; summary results flow
 * through applySummary into fields that the share, price-alert and landscape-chart actions read
 * later. Between onResume and onPause the screen is registered on the event bus and subscribed to
 * three long-connection push topics for stockUnicode. Pushes are decoded on the caller's thread
 * and applied on the UI thread to the cached summary or the chart presenter. Subclasses supply the
 * fragments, the content, tab selection, the stock type and the summary and quotation callbacks.
 */
package com.selroza.stock.usstocks.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.event.BackEvent;
import com.selroza.frame.event.ChartUpdateEvent;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.event.PushStateEvent;
import com.selroza.frame.share.ShareTask;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.chart.bean.USStockDetailQuotationBean;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.listener.ChartTouchListener2;
import com.selroza.stock.chart.presenter.ChartPresenter;
import com.selroza.stock.chart.task.DataLoadTask2;
import com.selroza.stock.chart.task.SummaryAsyncTask;
import com.selroza.stock.chart.task.TimelineAsyncTask;
import com.selroza.stock.chart.ui.activity.USStockChartLandscapeActivity;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.dialog.MoreMenuDialog;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.PushMessageListener;
import com.selroza.stock.longconn.api.bean.fiveday.QuoteMessage;
import com.selroza.stock.longconn.api.bean.quote.PriceMessage;
import com.selroza.stock.longconn.api.bean.timediv.MarketMessage;
import com.selroza.stock.longconn.api.util.PushLog;
import com.selroza.stock.longconn.netty.LongConnManager;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;
import com.selroza.stock.selfselect.task.StockAsyncTask;
import com.selroza.stock.selfselect.ui.activity.StockExpertActivity;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;
import com.selroza.stock.usstocks.task.USStockInfoTask;
import com.selroza.trade.util.USTradeJumpDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 美股详情基类  ,关注用布尔型
 *
 */
public abstract class USStockDetailBaseActivity extends BaseActivity implements View.OnClickListener,
        TaskCallback, PushMessageListener {
    /**
     * Set to this activity in readIntentExtras and used as the context for login jumps, toasts and
     * analytics.
     */
    protected Context context;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView attentionButton;
    protected CustomDetailScrollView scrollView;
    protected MySwipeRefreshLayout refreshLayout;
    protected LinearLayout contentLayout;
    View buyLayout;
    private View sellLayout;
    private View discussLayout;
    View remindLayout;
    private View shareLayout;
    protected CustomSlidingTab newsTab;
    protected ViewPager newsPager;
    protected TextView discussCountView;
    protected View footerLayout;
    /**
     * 股票代码
     */
    protected String stockUnicode;
    /**
     * 股票名字
     */
    protected String stockName;
    /**
     * 股票编码
     */
    protected String exchangeCode;

    /**
     * 涨跌幅颜色
     */
    protected int changeColor;
    /**
     * 是否关注
     */
    protected boolean attended;

    /**
     * Each task field holds the most recent request of its kind, so a reload can cancel an
     * unfinished one before starting another.
     */
    protected StockAsyncTask detailTask;
    protected AttentionAsyncTask attentionTask;
    /**
     * Despite its type, this task checks whether a signed-in user watches the stock;
     * loadAttentionState creates it.
     */
    private SummaryAsyncTask chartTask;
    protected DataLoadTask2 summaryTask;
    protected int initialTab;
    protected List<Fragment> fragments = new ArrayList<>();

    private StockChartTabLayout chartTabLayout;
    protected ChartPresenter chartPanel;

    /**
     * Passed to ChartPresenter when the chart is built in initChart.
     */
    protected int chartPeriod = 0;
    protected int pagerHeight = 0;
    protected StringBuilder shareText;
    protected long quoteTime;
    protected String quoteTimeText;
    /**
     * Market state code from the summary; updateSummaryFields shows the real price only for "1"
     * and "0.00" for any other value.
     */
    protected String marketState = "1";
    /**
     * Read by the login-state event handler, which reloads only when this is true.
     */
    protected boolean pageVisible;
    /**
     * Read by the push-state event handler, which reloads the timeline over the normal request
     * path only when this is true and the long connection is down.
     */
    protected boolean reloadOnReconnect;
    /**
     * Formatted price text used in the subtitle and in the share link; it stays null until a
     * summary with a non-null state is applied, and shareStock refuses to share while it is null.
     */
    protected String sharePrice;
    protected double currentPrice;
    protected double changeAmount;
    protected String changeRangeText;
    /**
     * Cached summary that quote pushes patch field by field; pushes are ignored while it is null.
     */
    protected USStockDetailSummaryBean.DataBean summary;
    protected TimelineAsyncTask timelineTask;
    String marketLabel;
    String marketSuffix;
    private USStockInfoTask infoTask;
    protected String stateMessage = "";
    /**
     * Chooses the subtitle mode in updateTitle: price and change when true, market label and quote
     * time when false.
     */
    protected boolean showQuote;
    /**
     * Lets onResume skip the chart refresh on the first resume, because the delayed load started
     * in onCreate already fetches the data.
     */
    private boolean firstResume = true;
    /**
     * Passed to the summary task on every summary load.
     */
    protected boolean includeExtended = false;
    /**
     * Set to the trade direction passed to openTrade: 0 for buy, 1 for sell.
     */
    private int tradeAction = 0;

    protected abstract void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean);

    protected abstract void onQuotationLoaded(final USStockDetailQuotationBean.DataBean data);

    protected abstract void setupFragments();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialTab = 0;
        // Fragments are set up before the views, so subclass content built in initViews can use
        // them.
        setupFragments();
        // stockUnicode must be read before initViews, because initChart passes it to the chart
        // presenter.
        readIntentExtras();
        initViews();
        bindListeners();

        View view = getWindow().getDecorView();
        // The first load runs 300 ms after creation instead of inside onCreate, so the views are
        // built and attached before the tab is selected and the requests start.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData(false);
            }
        }, 300L);
    }

    protected abstract void selectTab(int index);

    private void readIntentExtras() {
        context = this;
        stockUnicode = getIntent().getStringExtra("stockUnicode");
    }

    /**
     * Adds the back button, the two-line title and the watch icon to the title bar, then finds the
     * footer and news views. Finally it builds the chart and lets the subclass build its content.
     */
    protected void initViews() {
        // title
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new BackAction(this)));
        View titleLayout = View.inflate(this, R.layout.stock_detail_title, null);
        titleView = (TextView) titleLayout.findViewById(R.id.tv_stock_detail_title_main);
        subtitleView = (TextView) titleLayout.findViewById(R.id.tv_stock_detail_title_sub);
        addTitleMiddle(titleLayout);
        attentionButton = (ImageView) View.inflate(this, R.layout.view_detail_attention, null);
        addTitleRight(attentionButton);
        showTitleBar(true);

        // content
        discussCountView = (TextView) findViewById(R.id.tv_stock_detial_discuss_count);
        buyLayout = findViewById(R.id.rv_stock_detial_buy);
        sellLayout = findViewById(R.id.rv_stock_detial_sell);
        remindLayout = findViewById(R.id.rv_stock_detial_remind);
        discussLayout = findViewById(R.id.rv_stock_detial_discuss);
        shareLayout = findViewById(R.id.detailShareLayout);
        footerLayout = findViewById(R.id.footerMoreLayout);

        newsTab = (CustomSlidingTab) findViewById(R.id.cst_stock_detail_news_tap);
        newsPager = (ViewPager) findViewById(R.id.vp_stock_detail_news_pager);

        initChart();
        initContent();


        // Only USStockDetailActivity gets the buy, sell and more buttons; every other subclass
        // gets share and price alert in their place.
        if (this instanceof USStockDetailActivity) {
            setTradeButtonsVisible(true);
        } else {
            setTradeButtonsVisible(false);
        }
    }

    /**
     * Fixes the news pager to an explicit pixel height. A ViewPager is usually placed in a
     * scrolling detail page without a measurable height, so the caller must set one.
     */
    public final void setPagerHeight(int height) {
        pagerHeight = height;

        ViewGroup.LayoutParams lp = newsPager.getLayoutParams();
        lp.height = pagerHeight;
        newsPager.requestLayout();
    }

    /**
     * 交易按钮与分享、提醒按钮互斥显示
     */
    final void setTradeButtonsVisible(boolean visible) {
        if (visible) {
            buyLayout.setVisibility(View.VISIBLE);
            sellLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.GONE);
            sellLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            remindLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter receives the stock code, period and stock type once, at build time;
     * onNewIntent changes stockUnicode but does not rebuild it.
     */
    private void initChart() {
        chartTabLayout = (StockChartTabLayout) findViewById(R.id.chartStockTabLayout);
        chartPanel = new ChartPresenter(this, stockUnicode, chartPeriod, getStockType(), false, true,
                chartTabLayout);
        chartPanel.setChartTouchListener(new ChartClickListener());
    }

    /**
     * Listeners are registered before subscribing, so pushes that arrive right after the
     * subscription already have a receiver.
     */
    private void startPush() {
        registerPushListeners();
        subscribeTopics();
    }

    private void stopPush() {
        unregisterPushListeners();
        unsubscribeTopics();
    }

    private void registerPushListeners() {
        LongConnManager.getInstance().register(MessageType.TOPIC_MKT_PUSH, this);
        LongConnManager.getInstance().register(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().register(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unregisterPushListeners() {
        LongConnManager.getInstance().unregister(MessageType.TOPIC_MKT_PUSH, this);
        LongConnManager.getInstance().unregister(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().unregister(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    /**
     * All three subscriptions are keyed by the current stockUnicode, so unsubscribing must use the
     * same code that was used to subscribe.
     */
    private void subscribeTopics() {
        LongConnManager.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, stockUnicode);
        LongConnManager.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, stockUnicode);
        LongConnManager.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, stockUnicode);
    }

    private void unsubscribeTopics() {
        LongConnManager.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, stockUnicode);
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, stockUnicode);
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, stockUnicode);
    }

    protected abstract void initContent();

    public abstract int getStockType();

    /**
     * Selects the initial tab, then starts the summary, the watch state and the timeline loads.
     * The quote load starts only for a signed-in user.
     */
    private void refreshData(boolean showLoadingDlg) {
        selectTab(initialTab);
        loadSummary(showLoadingDlg);
        loadAttentionState(false);
        loadTimeline();
        if (UserManager.isLogin()) {
            loadQuote(showLoadingDlg);
        }
    }

    private void setQuoteTime(long time, String timeText) {
        quoteTime = time;
        quoteTimeText = timeText;
    }

    /**
     * Keeps the news tabs in step with pager swipes, routes every footer and title click to
     * onClick, and attaches pull-to-refresh and scroll handling only when a subclass has set those
     * views.
     */
    private void bindListeners() {
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                selectTab(index);
            }
        });

        attentionButton.setOnClickListener(this);

        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        discussLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        footerLayout.setOnClickListener(this);

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh reload runs without a loading dialog, because the spinner
                    // already shows progress; onExecStateChange stops the spinner.
                    refreshData(false);
                }
            });
        }
        if (scrollView != null) {
            scrollView.setOnScrollListener(new DetailScrollListener(this));
        }
    }

    // 任务结束时停止下拉刷新动画
    @Override
    public void onExecStateChange(boolean show) {
        if (!show && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels an unfinished summary request so a slower earlier response cannot overwrite a newer
     * one, then starts a new request using the current code and the extended-hours flag.
     */
    private void loadSummary(boolean showLoadingDlg) {
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.cancelTask(true);
        }
        summaryTask = new SummaryLoadTask(this, this, showLoadingDlg, stockUnicode, includeExtended);
        summaryTask.setOnTaskExecStateListener(this);
        summaryTask.exec();
    }

    /**
     * Copies state, name, exchange code and state message from the bean, writes the title as
     * name(code), refreshes the subtitle and derived fields, and then hands the bean to the
     * subclass. The quote push handler calls it again with the patched cached summary.
     */
    protected void applySummary(USStockDetailSummaryBean.DataBean data) {
        marketState = data.state;
        stockName = data.name;
        exchangeCode = data.exchCode;
        stateMessage = data.stateMsg;

        titleView.setText(stockName + "(" + exchangeCode + ")");

        // updateTitle runs before updateSummaryFields, so in quote mode the subtitle shows the
        // price and change left by the previous summary until the next refresh.
        updateTitle();
        updateSummaryFields(data);
        onSummaryLoaded(data);
    }

    /**
     * In quote mode it shows price, signed change and change percent in the change color.
     * Otherwise it shows the market label, quote time and suffix in the fixed subtitle color.
     */
    final void updateTitle() {
        if (showQuote) {
            subtitleView.setTextColor(changeColor);
            subtitleView.setText(sharePrice + "  " + FormatUtils.formatSignedNumber(changeAmount, "0.00") + "  "
                    + changeRangeText);
        } else {
            subtitleView.setTextColor(getResources().getColor(R.color.stock_detail_title_sub_color));
            subtitleView.setText(marketLabel + "  " + quoteTimeText + " " + marketSuffix);
        }
    }

    /**
     * Derives the numeric and display values that the title, share and price alert use. For
     * example, current "12.345", change "-0.5" and an empty changeRange give currentPrice 12.345,
     * sharePrice "12.35" when the state is "1", a change color from -0.5, and "0.00%" as the
     * change text.
     */
    private void updateSummaryFields(USStockDetailSummaryBean.DataBean data) {
        currentPrice = FormatUtils.parseDouble(data.current);
        // A null state leaves sharePrice at its previous value, which can still be null.
        if (marketState != null) {
            if (marketState.equals("1")) {
                sharePrice = FormatUtils.formatNumber(currentPrice, "0.00");
            } else {
                sharePrice = "0.00";
            }
        }
        changeAmount = FormatUtils.parseDouble(data.change);
        double preClosePrice = FormatUtils.parseDouble(data.preClose);
        changeColor = FormatUtils.getChangeColor(this, changeAmount);

        changeRangeText = data.changeRange;
        if (TextUtils.isEmpty(FormatUtils.filterInvalid(data.changeRange))) {
            changeRangeText = "0.00%";
        }

        // The share text is rebuilt on every summary, so pushes keep it current; it ends with the
        // quote time text and not with a newline.
        shareText = new StringBuilder();
        shareText.append("最新价:").append(FormatUtils.formatNumber(currentPrice, "0.00")).append("\n");
        shareText.append("涨跌幅:").append(changeRangeText).append("\n");
        shareText.append("涨跌额:").append(FormatUtils.formatNumber(changeAmount, "0.00")).append("\n");
        shareText.append(quoteTimeText);
    }

    private void loadQuote(boolean showLoadingDlg) {
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancelTask(true);
        }
        detailTask = new DetailLoadTask(this, this, showLoadingDlg);
        detailTask.exec();
    }

    private void loadInfo() {
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoTask.cancelTask(true);
        }
        infoTask = new InfoLoadTask(this, this, stockUnicode);
        infoTask.exec();
    }

    private void loadTimeline() {
        if (timelineTask != null && timelineTask.getStatus() != AsyncTask.Status.FINISHED) {
            timelineTask.cancelTask(true);
        }
        timelineTask = new TimelineLoadTask(this, this, stockUnicode);
        timelineTask.setOnTaskExecStateListener(this);
        timelineTask.exec();
    }

    /**
     * A signed-out user's watch state comes from the local database and is shown at once. A
     * signed-in user's state is fetched by a network task, and nothing on this path changes the
     * icon.
     */
    private void loadAttentionState(boolean showLoadingDlg) {
        if (!UserManager.isLogin()) {

            StockAttLocalManager attLocalManager = StockAttLocalManager.getInstance(this);
            List<StockAttLocal> localList = attLocalManager.queryAll();
            // Signed-out users: attended is set true when the code is found in the local list. A
            // code that is not found leaves it false.
            attended = false;
            if (localList != null && localList.size() > 0) {
                for (int index = 0; index < localList.size(); index++) {
                    if (stockUnicode.equals(localList.get(index).getCode())) {
                        attended = true;
                        break;
                    }
                }
            }
            updateAttentionIcon();

            return;
        }
        // The remote check cancels an earlier unfinished one, like the other loaders.
        if (chartTask != null && chartTask.getStatus() != AsyncTask.Status.FINISHED) {
            chartTask.cancelTask(true);
        }
        chartTask = new AttentionStateTask(this, this, false, stockUnicode);
        chartTask.exec();
    }

    protected void updateAttentionIcon() {
        if (attentionButton != null) {
            if (attended) {
                attentionButton.setImageResource(R.mipmap.detail_attention_del);
            } else {
                attentionButton.setImageResource(R.mipmap.detail_attention_add);
            }
        }
    }

    public int getChangeColor() {
        return changeColor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored, so a login the user cancels triggers no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 9001 is the request code used for the login jumps. After login, the summary is
                // reloaded and the user-only quote is loaded too.
                case 9001:
                    if (UserManager.isLogin()) {
                        loadQuote(true);
                    }
                    loadSummary(true);
                    break;
                // 9016 is the request code for the price-alert screen; on return only the quote is
                // reloaded, and only for a signed-in user.
                case 9016:
                    if (UserManager.isLogin()) {
                        loadQuote(true);
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The watch icon is matched by attentionImage, which must be the id of the root view
            // in the inflated view_detail_attention layout.
            case R.id.attentionImage:
                toggleAttention();
                break;
            case R.id.rv_stock_detial_buy:
                //买入
                openTrade(0);
                String usStockBuy = "";
                // Only stock types 1 and 2 are tracked; any other type leaves the label empty and
                // sends no event.
                if (getStockType() == 1) {
                    usStockBuy = "美股个股";
                } else if (getStockType() == 2) {
                    usStockBuy = "美股ETF";
                }
                if (!TextUtils.isEmpty(usStockBuy)) {
                    AnalyticsUtils.trackEvent(USStockDetailBaseActivity.this, "opt_sikdtlby_num", "type", usStockBuy);
                }
                break;
            case R.id.rv_stock_detial_sell:
                //卖出
                openTrade(1);
                String usStockSell = "";
                if (getStockType() == 1) {
                    usStockSell = "美股个股";
                } else if (getStockType() == 2) {
                    usStockSell = "美股ETF";
                }
                if (!TextUtils.isEmpty(usStockSell)) {
                    AnalyticsUtils.trackEvent(USStockDetailBaseActivity.this, "opt_sikdtlsl_num", "type", usStockSell);
                }
                break;
            case R.id.rv_stock_detial_remind:
                openPriceRemind();
                break;
            case R.id.rv_stock_detial_discuss:
                openDiscuss();
                break;
            case R.id.detailShareLayout:
                shareStock();
                break;
            case R.id.footerMoreLayout:
                MoreMenuDialog.show(USStockDetailBaseActivity.this, "", new MoreMenuClickListener(this));
                break;
            // The expert and industry ids are not bound in bindListeners; they reach here only if
            // a subclass sets this activity as their click listener.
            case R.id.rl_stock_detail_expert_layout:
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("stockCode", stockUnicode);
                StockExpertActivity.start(this, 0, params);
                break;
            case R.id.tv_stock_detail_industry_name:
                AnalyticsUtils.trackClick(this, "opt_sokdtlInd_num");
                break;
        }
    }

    /**
     * Passes the direction, exchange code, name and unicode to the trade jump delegate.
     * exchangeCode and stockName come from the summary, so they are null until one has loaded.
     */
    private void openTrade(int position) {
        tradeAction = position;
        USTradeJumpDelegate usTradeJumpDelegate = new USTradeJumpDelegate(this);
        Bundle bundle = new Bundle();
        // 交易方式
        bundle.putInt("position", position);
        bundle.putString("stockCode", exchangeCode);//股票代码
        bundle.putString("stockName", stockName);//股票名称
        bundle.putString("unicode", stockUnicode);
        usTradeJumpDelegate.jump(bundle, new TradeJumpCallback(this, position));
    }

    /**
     * A signed-in user opens the discussion screen keyed by stockUnicode; a signed-out user is
     * sent to login with request 9001, which reloads the data on success.
     */
    private void openDiscuss() {
        if (UserManager.isLogin()) {
            AnalyticsUtils.trackEvent(USStockDetailBaseActivity.this, "opt_sokdtlCmt_num", "type", "美股指数");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("expertId", stockUnicode);
            params.put("title", stockName);
            params.put("key", "2");
            params.put("stock_type", "2");
            ExpertDiscussionActivity.start(USStockDetailBaseActivity.this, 0, params);
            AppLogger.debug("USStockDetailBaseActivity", "dev stockDiscussClick() 美股评论 计数 " +
                    "StaticsSelfSelect.OPT_SOKDTLCMT_NUM_ID : opt_sokdtlCmt_num");
        } else {
            LoginActivity.jump(context, 9001);
        }
    }

    /**
     * Sends a signed-out user to login first. Otherwise it opens the alert screen with the current
     * price, change and change rate.
     */
    final void openPriceRemind() {
        if (!UserManager.isLogin()) {
            LoginActivity.jump(context, 9001);
            return;
        }
        AnalyticsUtils.trackClick(this, "jdStock_7_201606202|1");

        String rate = null;
        if (!StringUtils.isEmpty(changeRangeText)) {
            // Strips the trailing percent sign and converts to a fraction, so "1.23%" becomes 1.23
            // divided by 100.
            rate = "" + FormatUtils.parseNumber(changeRangeText.substring(0, changeRangeText.length() - 1)) / 100f;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("stockName", stockName);
        params.put("stockCode", stockUnicode);
        params.put("stockPrice", currentPrice + "");
        params.put("stockRange", rate);
        params.put("stockChange", changeAmount + "");
        params.put("decimal", 2);

        StockPriceRemindActivity.jump(context,
                9016, params);
    }

    /**
     * Shares only after a summary has filled sharePrice, shareText and stockName. Types 1 and 2
     * use the stock share URL with type 1 or 2, type 3 uses the index URL with type 1, and any
     * other type builds no URL and shares nothing.
     */
    final void shareStock() {
        if (stockUnicode != null && sharePrice != null && shareText != null && stockName != null) {
            String shareUrl = "";
            String shareTitle = "";
            if (getStockType() == 1) {
                shareUrl =
                        DeviceUtils.getStockShareUrl(this) + "?code=" + stockUnicode + "&prize=" + sharePrice + "&time="
                                + quoteTime + "&type=1";
                shareTitle = "美股详情";
            } else if (getStockType() == 2) {
                shareUrl =
                        DeviceUtils.getStockShareUrl(this) + "?code=" + stockUnicode + "&prize=" + sharePrice + "&time="
                                + quoteTime + "&type=2";
                shareTitle = "美股ETF";
            } else if (getStockType() == 3) {
                shareUrl =
                        DeviceUtils.getIndexShareUrl(this) + "?code=" + stockUnicode + "&prize=" + sharePrice + "&time="
                                + quoteTime + "&type=1";
                shareTitle = "美股指数";
            }

            if (!TextUtils.isEmpty(shareUrl)) {
                new ShareTask(this, 1, stockName + " " + stockUnicode, shareUrl, shareText.toString()).share();
                AnalyticsUtils.trackEvent(this, "opt_sokdtlSea_num", "type", shareTitle);
            }

        } else {
            ToastUtils.showToast(this, "参数异常，分享失败");
        }

    }

    /**
     * Records the watch action as analytics properties first, with class ETF for the ETF subclass
     * and US for the others. Then it either edits the local watch list or asks the server to
     * change the state.
     */
    private void toggleAttention() {
        Properties properties = new Properties();
        properties.put("class", "US");
        properties.put("name", "股票：" + stockName + "代码：" + exchangeCode);
        properties.put("type", attended ? "取消关注" : "关注");

        if (this instanceof USStockDetailETFActivity) {
            properties.put("class", "ETF");
        } else {
            properties.put("class", "US");
        }

        AnalyticsUtils.trackProperties(context, properties, "opt_sokdtlAttent_num");

        // For a signed-out user the change happens locally and at once: removing always succeeds,
        // while adding is refused once 100 US records are stored, and in that case attended stays
        // false.
        if (!UserManager.isLogin()) {
            StockAttLocalManager attLocalManager = StockAttLocalManager.getInstance(this);
            // 添加本地数据库记录
            StockAttLocal stockAttLocal = new StockAttLocal();
            // The count is read before the insert, so with 99 stored records the add goes ahead
            // and the count reaches 100.
            int usCount = attLocalManager.count("US");
            stockAttLocal.setCode(stockUnicode);
            stockAttLocal.setIsAdd(!attended);
            stockAttLocal.setType("US");
            if (attended) {
                attended = !attended;
                ToastUtils.showToast(context, context.getString(R.string.self_select_detail_att_cancel));
                attLocalManager.delete(stockUnicode);
            } else {
                if (usCount >= 100) {
                    ToastUtils.showToast(context, context.getString(R.string.self_select_detail_att_fail));
                } else {
                    attended = !attended;
                    ToastUtils.showToast(context, context.getString(R.string.self_select_detail_att_success));
                    attLocalManager.insert(stockAttLocal);
                }
            }
            updateAttentionIcon();
        } else {
            requestAttention();
        }

    }

    private void requestAttention() {
        if (attentionTask != null && attentionTask.getStatus() != AsyncTask.Status.FINISHED) {
            attentionTask.cancelTask(true);
        }
        // Sends the current attended value, before any change, so the task can tell which way to
        // switch; this method does not flip the flag or the icon itself.
        attentionTask = new AttentionChangeTask(this, this, false, stockUnicode, attended);
        attentionTask.exec();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The event bus calls these handlers on the main thread, and only while the activity is
     * registered, which is from onResume to onPause.
     */
    public void onEventMainThread(ChartUpdateEvent event) {
        chartPanel.refresh();
    }

    public void onEventMainThread(PushStateEvent event) {
        // When the long connection is down, live timeline pushes stop, so the timeline is fetched
        // through the normal task instead.
        if (!LongConnManager.getInstance().isConnected() && reloadOnReconnect) {
            loadTimeline();
        }
    }

    /**
     * After a login change on a visible page, the chart is reset. With a live connection only the
     * info task runs; otherwise the summary and chart are loaded again.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (pageVisible) {
            chartPanel.reset();

            if (LongConnManager.getInstance().isConnected()) {
                loadInfo();
            } else {
                loadSummary(false);
                chartPanel.loadChart();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: a BackEvent is posted and the screen finishes with RESULT_OK and
        // an empty intent instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusUtil.post(new BackEvent());
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        backWithResult(RESULT_OK, intent);
    }

    /**
     * Reuses this screen for another stock: it reads the new code, reloads everything with a
     * loading dialog and subscribes pushes for that code.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        stockUnicode = intent.getStringExtra("stockUnicode");

        refreshData(true);

        subscribeTopics();
    }

    @Override
    protected void onPause() {
        // Every step mirrors one in onResume, so pushes and bus events stop whenever the screen is
        // not in the foreground.
        super.onPause();
        EventBusUtil.unregister(this);
        ActivityLifecycleTracker.getInstance().stop();
        stopPush();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (chartPanel != null) {
            chartPanel.restart();
        }
    }

    /**
     * From the second resume on, the chart is refreshed to cover the time in the background, then
     * the bus, the lifecycle tracker and the pushes are started again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;

        } else {
            chartPanel.refresh();
        }

        EventBusUtil.register(this);
        ActivityLifecycleTracker.getInstance().start();
        startPush();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on the long connection's thread. Each message is decoded here, and only messages whose
     * uniqueCode matches the current stock are posted to the UI thread. The matching handler
     * receives a final local instance, so the handler never touches this method's state.
     */
    @Override
    public void onMessage(MessageType type, byte[] data) {
        switch (type) {
            case TOPIC_MKT_PUSH: {
                if (data != null) {
                    final PriceMessage msg = new PriceMessage();
                    msg.decode(data);
                    if (PushLog.enabled) {
                        PushLog.log(msg.toString());
                    }
                    if (stockUnicode.equals(msg.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyQuotePush(msg);
                            }
                        });
                    }
                }
            }


            break;
            case TOPIC_MKT_TIMEDIV_PUSH:

                if (data != null) {
                    final MarketMessage msg = new MarketMessage();
                    msg.decode(data);
                    if (PushLog.enabled) {
                        PushLog.log(msg.toString());
                    }

                    if (stockUnicode.equals(msg.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyTimeDivPush(msg);
                            }
                        });
                    }
                }


                break;
            case TOPIC_MKT_FIVEDAY_PUSH: {
                if (data != null) {
                    final QuoteMessage msg = new QuoteMessage();
                    msg.decode(data);
                    if (PushLog.enabled) {
                        PushLog.log(msg.toString());
                    }


                    if (stockUnicode.equals(msg.uniqueCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyFiveDayPush(msg);
                            }
                        });

                    }
                }
            }
            break;
        }

    }

    /**
     * Merges a price push into the cached summary. Prices use 2 decimals and volumes 0, and
     * formatPushValue receives the old value along with the pushed one. The change range is
     * replaced only when the push carries it. applySummary then redraws the title, the derived
     * fields and the subclass view from the patched bean.
     */
    private void applyQuotePush(PriceMessage msg) {
        if (summary != null) {
            if (msg.changeRange != null) {
                summary.changeRange = FormatUtils.formatRange(msg.changeRange.doubleValue());
            }
            summary.current = FormatUtils.formatPushValue(summary.current, msg.current, 2);
            summary.change = FormatUtils.formatPushValue(summary.change, msg.change, 2);
            summary.high = FormatUtils.formatPushValue(summary.high, msg.high, 2);
            summary.low = FormatUtils.formatPushValue(summary.low, msg.low, 2);
            summary.buyPrice1 = FormatUtils.formatPushValue(summary.buyPrice1, msg.buyPrice1, 2);
            summary.buyVolume1 = FormatUtils.formatPushValue(summary.buyVolume1, msg.buyVolume1, 0);
            summary.sellPrice1 = FormatUtils.formatPushValue(summary.sellPrice1, msg.sellPrice1, 2);
            summary.sellVolume1 = FormatUtils.formatPushValue(summary.sellVolume1, msg.sellVolume1, 0);

            applySummary(summary);
        }
    }

    /**
     * Timeline and five-day pushes go to the chart presenter only, and do not touch the summary.
     */
    private void applyTimeDivPush(MarketMessage msg) {
        if (chartPanel != null) {
            chartPanel.onTimeDivPush(msg);
        }
    }

    private void applyFiveDayPush(QuoteMessage msg) {
        if (chartPanel != null) {
            chartPanel.onFiveDayPush(msg);
        }
    }

    /**
     * A chart tap opens the landscape chart with the current page index, price, change, volume,
     * turnover rate and trade time. A tap is ignored until a summary has loaded.
     */
    class ChartClickListener implements ChartTouchListener2 {
        @Override
        public void onChartClick(MotionEvent event) {
            //美股详情横屏
            AnalyticsUtils.trackClick(context, "mkt_markdtlBtLde_num");
            if (summary == null) {
                // ignore
            } else {
                AnalyticsUtils.trackEvent(USStockDetailBaseActivity.this, "opt_sokdtlBtLde_num", "type", "美股");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pagerIndex", chartPanel.getCurrentIndex());
                params.put("stockName", stockName);
                params.put("stockCode", stockUnicode);
                params.put("change", FormatUtils.parseNumber(summary.change));
                params.put("cur_price", FormatUtils.parseNumber(summary.current));
                params.put("changeRange", changeRangeText);
                String volume = summary.shareTrade;
                // Volume and turnover fall back to "0" and a formatted number, so the landscape
                // screen gets a value even when the summary field is empty.
                params.put("volume", StringUtils.isEmpty(volume) ? "0" : volume);
                String handRate = FormatUtils.formatNumber(FormatUtils.parseDouble(summary.turnoverRate), "0.00");
                params.put("handRate", handRate);
                params.put("isShowAvg", true);
                // Keeps the text after the first space; for "A B" this gives "B", and text without
                // a space is kept whole because indexOf returns -1.
                String time =
                        quoteTimeText.substring(quoteTimeText.indexOf(" ") + 1, quoteTimeText.length());
                params.put("tradeTime", time);
                params.put("detailStockType", getStockType());
                USStockChartLandscapeActivity.jump(USStockDetailBaseActivity.this, 0, params);
            }
        }
    }
}
