/*
 * Runs a stock detail screen: it takes a StockDetailState from saved state or from the arguments,
 * then builds the summary, chart, extra, header and footer child fragments and adds them in one
 * transaction. Data arrives three ways. EventBus timer events trigger summary and remind requests
 * and chart reloads. Pull-to-refresh sends an event to the child fragments. Long-connection push
 * messages are parsed and forwarded on the UI thread. The touching and collapsed flags, set by the
 * touch and app-bar listeners, stop both timer refreshes and push handling. onCreateView has to
 * fill pageMap through initFromModel before onViewCreated builds the children.
 */
package com.jd.jr.stock.market.detail.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jd.jr.stock.core.util.DateUtils;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.OneMinuteRefreshEvent;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.event.USStockRefreshEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomCollapseingToolbarLayout;
import com.jd.jr.stock.frame.widget.CustomCoordinatorLayout;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.detail.custom.listener.DetailDataListener;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.bean.StockDetailRemindBean;
import com.jd.jr.stock.market.detail.custom.bean.StockDetailRemindContainer;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ChartFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.FooterFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.HeaderFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;
import com.jd.jr.stock.market.detailtab.StockDetailTabBuilder;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.FiveDayPush;
import com.selroza.stock.longconn.api.b.StockPush;
import com.selroza.stock.longconn.api.b.TimeSharePush;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the summary fragment's DetailDataListener and as the push MessageReceiver; EventBus
 * and push registration happen only through the public subscribeEvents and unsubscribeEvents,
 * which this class never calls itself.
 */
public class StockDetailFragment extends BaseFragment implements DetailDataListener, MessageReceiver {

    /**
     * market, stockType, stockCode and symbol are all set in initFromModel; symbol is the key that
     * incoming push messages are matched against.
     */
    private String market;
    private String stockType;
    private String stockCode;
    private String symbol;
    /**
     * Keyed by "summary", "chart" and "extra"; it is replaced by the tab builder's pages, and
     * lookups on the empty initial map give null.
     */
    private Map<String, Page> pageMap = new HashMap<>();

    private MySwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout remindLayout;
    private TextSwitcher remindSwitcher;
    private CustomCoordinatorLayout coordinatorLayout;
    private CustomCollapseingToolbarLayout collapseToolbarLayout;

    private HeaderFragment headerFragment;
    private SummaryFragment summaryFragment;
    private ChartFragment chartFragment;
    private ExtraFragment extraFragment;
    private FooterFragment footerFragment;
    /**
     * Receivers of notifyListeners; entries can be null, for example when there is no extra page,
     * and they are skipped when events are sent.
     */
    private List<FundEventListener> fragmentListeners = new ArrayList<>();

    private StockDetailTabBuilder detailModelManager;
    /**
     * touching follows the coordinator's touch state, and collapsed is true only while the app bar
     * is fully collapsed; pull-to-refresh resets both to false.
     */
    private boolean touching = false;
    private boolean collapsed = false;
    /**
     * The remind message currently shown, kept so that a message with the same time is not shown
     * again.
     */
    private StockDetailRemindBean remindBean = null;

    /**
     * Time of the last time-share or five-day push for this symbol, or of the last forced chart
     * reload; the HuShen handler reloads the chart when this is more than 30 s old.
     */
    long lastPushTime;
    long lastRefreshTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // here.
        View rootView = inflater.inflate(R.layout.fragment_stock_detail, null);
        detailModelManager = new StockDetailTabBuilder();
        // Saved state takes priority over the arguments, so a recreated fragment reopens with the
        // model that onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null && savedInstanceState.containsKey("detail_model")) {
            Serializable serializable = savedInstanceState.getSerializable("detail_model");
            if (serializable instanceof StockDetailState) {
                detailModelManager.init(getArguments(), (StockDetailState) serializable);
            }
        } else {
            if (getArguments() != null && getArguments().containsKey("detail_model")) {
                final Serializable serializable = getArguments().getSerializable("detail_model");
                if (serializable instanceof StockDetailState) {
                    detailModelManager.init(getArguments(), (StockDetailState) serializable);
                }
            }
        }
        // When neither source yields a StockDetailState, the activity finishes and null is
        // returned; the framework then skips onViewCreated, so initViews never runs without a
        // model.
        if (detailModelManager.getDetailModel() == null) {
            if (activity != null) {
                activity.finish();
            }
            rootView = null;
        } else {
            // Fills market, symbol and pageMap, which initRefreshAndPages reads in onViewCreated.
            initFromModel();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the model under the "detail_model" key that onCreateView reads back.
        if (detailModelManager != null && detailModelManager.getDetailModel() != null) {
            outState.putSerializable("detail_model", detailModelManager.getDetailModel());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAppBarListener();
    }

    /**
     * Pull-to-refresh is enabled only in the EXPANDED state and only while the chart is not being
     * touched; collapsed is reset on every state change and set again only for COLLAPSED.
     */
    private void initAppBarListener(){
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                collapsed = false;
                if (state == State.EXPANDED) {
                    refreshLayout.setEnabled(!touchInChart);
                } else if (state == State.COLLAPSED) {
                    collapsed = true;
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onOffsetUpdated(int offset) {
                super.onOffsetUpdated(offset);
                // On every offset change the header's expanded flag follows whether the summary is
                // visible, and the summary is queried only once it is attached.
                if (summaryFragment != null && summaryFragment.isAdded()){
                    headerFragment.setExpanded(summaryFragment.isVisibleOnScreen());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared refresh timer runs only between onResume and onPause.
        RefreshManager.getInstance().startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        RefreshManager.getInstance().stopTimer();
        // Copies the current chart and summary settings into the model's view state and stores it
        // with saveViewState; the sort type is saved only when an extra fragment exists.
        if (detailModelManager != null && detailModelManager.getDetailModel() != null && summaryFragment != null) {
            StockDetailState.DetailViewState viewState =detailModelManager.getDetailModel().getViewState();
            viewState.setRealtime(summaryFragment.isFoldable());
            viewState.setTimeRange(chartFragment.getChartSubIndex());
            viewState.setChartType(chartFragment.getChartIndex());
            viewState.setIndicatorType(chartFragment.getChartPeriod());
            viewState.setSubIndex(chartFragment.getChartType());
            viewState.setFqType(chartFragment.getChartTimeSpan());
            if (extraFragment != null) {
                viewState.setSortType(extraFragment.getCurrentPage());
            }
            detailModelManager.getDetailModel().saveViewState(activity, viewState);
        }
    }

    public void subscribeEvents() {
        EventBusUtils.register(this);
        if (detailModelManager != null) {
            detailModelManager.subscribe(this);
        }
    }

    public void unsubscribeEvents() {
        EventBusUtils.unregister(this);

        if (detailModelManager != null) {
            detailModelManager.unsubscribe(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the child fragments from the listener list so notifyListeners no longer reaches
        // them; EventBus registration is not touched here.
        unregisterFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Refresh3sEvent event) {
        // The remind banner is polled on each Refresh3sEvent, but only during trade time as
        // reported by ColorUtils2.
        if (ColorUtils2.isTradeTime(activity)) {
            requestRemind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent event) {
        // Refreshes only when the user is not touching, the header is not collapsed and it is
        // trade time; during trading, a touch alone is enough to skip the refresh.
        boolean enabled = !touching && !collapsed && ColorUtils2.isTradeTime(activity);
        if (enabled) {
            refreshData();
            if (chartFragment != null){
                // Reload the chart when the push connection is down or no push arrived for 30 seconds
                if (!LongConnClient.getInstance().isConnected()
                        || System.currentTimeMillis() - lastPushTime > 30 * 1000){
                    chartFragment.reloadChart();
                    // Restarts the 30 s window. With a push at t=0, an event at t=35 s reloads the
                    // chart and sets lastPushTime to 35 s; an event at t=50 s then reloads only if
                    // the connection is down.
                    lastPushTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(USStockRefreshEvent event) {
        // Only HK and US stocks refresh on this event, and only within that market's own trade
        // time.
        boolean enabled = !touching && !collapsed
                && ("HK".equals(market) || "US".equals(market))
                && ColorUtils2.isMarketTradeTime(activity, market);
        if (enabled) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneMinuteRefreshEvent event) {
        // Reloads the chart on the minute tick when allowed. lastPushTime is updated even when the
        // reload is skipped, which pushes back the HuShen handler's 30 s reload.
        if (ColorUtils2.isChartRefreshTime(activity) && !touching && !collapsed) {
            if (chartFragment != null) {
                chartFragment.reloadChart();
            }
        }
        // Updated after the minute check whether or not a reload happened.
        lastPushTime = System.currentTimeMillis();
    }

    /**
     * Stores the settings, applies them to the model, and rebinds the chart to the model once
     * pages exist; it does nothing before the chart fragment exists.
     */
    public void applyViewState(StockDetailState.DetailViewState viewState) {
        if (detailModelManager != null && chartFragment != null) {
            detailModelManager.getDetailModel().saveViewState(activity, viewState);
            detailModelManager.getDetailModel().applySettings(viewState);
            if (pageMap.size() > 0 && chartFragment != null){
                chartFragment.setDetailModel(detailModelManager.getDetailModel());
            }
        }
    }

    /**
     * Does nothing until chartFragment is set; otherwise it drives the chart, requests a new
     * summary and records lastRefreshTime. For the CN market the chart is started and then stopped
     * in the same call.
     */
    private void refreshData(){
        if (chartFragment != null) {
            chartFragment.startChart();
            if ("CN".equals(market)){
                chartFragment.stopChart();
            }
            requestUsSummary();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    private void initViews(View view) {
        initRefreshAndPages(view);
        initRemindViews(view);
    }

    private void initRefreshAndPages(View view) {
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 0 is the pull-to-refresh broadcast and carries no payload; push messages
                // use type 1.
                notifyListeners(0, null);
                requestRemind();
                // The spinner is cleared at once rather than when the requests finish, and both
                // flags are reset so that timer refreshes and pushes are processed again.
                refreshLayout.setRefreshing(false);
                touching = false;
                collapsed = false;
            }
        });

        appBarLayout = (AppBarLayout) view.findViewById(R.id.ab_asset);
        coordinatorLayout = (CustomCoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        coordinatorLayout.setOnCoordinatorLayoutTouchListener(new CustomCoordinatorLayout.TouchListener() {
            @Override
            public void onTouchStateChanged(boolean enabled) {
                // The same flag goes to the chart through setChartUserVisible, so the chart sees
                // when a coordinator touch starts and ends.
                touching = enabled;
                if (chartFragment != null) {
                    chartFragment.setChartUserVisible(enabled);
                }
            }
        });

        collapseToolbarLayout = (CustomCollapseingToolbarLayout) view.findViewById(R.id.collapse_toolbar_layout);

        Page summaryPage = pageMap.get("summary");
        Page chartPage = pageMap.get("chart");
        Page infoPage = pageMap.get("extra");

        // The summary page is required: without it a toast is shown, the activity finishes and no
        // other child is built or attached.
        Fragment summaryFrag = getFragment(summaryPage);
        summaryFragment = (SummaryFragment) summaryFrag;
        if (summaryFragment == null) {
            ToastUtils2.showToast(activity.getApplicationContext(), "股票类型不支持");
            activity.finish();
            return;
        } else {
            summaryFragment.setListener(this);
        }

        Fragment chartFrag = getFragment(chartPage);
        chartFragment = (ChartFragment) chartFrag;
        // Chart visibility events go to setTouchInChart, which disables pull-to-refresh and tells
        // both layouts.
        chartFragment.setListener(new ChartFragment.ChartListener() {
            @Override
            public void onVisibilityChanged(boolean enabled) {
                setTouchInChart(enabled);
            }
        });

        Fragment infoFrag = getFragment(infoPage);
        extraFragment = (ExtraFragment) infoFrag;

        // Header and footer are not in pageMap; they are built from their class names with this
        // fragment's own arguments.
        Page headerPage = new Page(HeaderFragment.class.getCanonicalName(), getArguments());
        Page footerPage = new Page(FooterFragment.class.getCanonicalName(), getArguments());

        Fragment headerFrag = getFragment(headerPage);
        headerFragment = (HeaderFragment) headerFrag;

        Fragment footerFrag = getFragment(footerPage);
        footerFragment = (FooterFragment) footerFrag;

        // Each child uses its class name as the tag, which is how getFragment finds an existing
        // instance after recreation instead of creating a duplicate. commitAllowingStateLoss lets
        // the commit go ahead even after state has been saved.
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (summaryFrag != null){
                ft.replace(R.id.summary_layout, summaryFrag, summaryPage.fname);
            }

            if (headerFrag != null){
                ft.replace(R.id.header_layout, headerFrag, headerPage.fname);
            }

            if (chartFrag != null){
                ft.replace(R.id.chart_layout, chartFrag, chartPage.fname);
            }

            if (infoFrag != null){
                ft.replace(R.id.extra_layout, infoFrag, infoPage.fname);
            }

            if (footerFrag != null){
                ft.replace(R.id.footer_layout, footerFrag, footerPage.fname);
            }

            ft.commitAllowingStateLoss();

            // Registered in the order summary, chart, extra, footer; the header is not registered,
            // so it receives no notifyListeners events.
            registerFragments();
        }
    }

    private void initRemindViews(View view){
        remindLayout = (RelativeLayout) view.findViewById(R.id.rl_remind_layout);
        remindSwitcher = (TextSwitcher) view.findViewById(R.id.ts_remind_stock);
        // Each view the switcher creates is a centred, two-line, end-ellipsized 13sp text.
        remindSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_black));
                textView.setTextSize(13);
                return textView;
            }
        });
        remindSwitcher.setInAnimation(activity, R.anim.anim_switcher_in);
        remindSwitcher.setOutAnimation(activity, R.anim.anim_switcher_out);
        // The first remind is fetched as soon as the views exist; later ones come from
        // Refresh3sEvent.
        requestRemind();
    }

    private void registerFragments(){
        fragmentListeners.add(summaryFragment);
        fragmentListeners.add(chartFragment);
        fragmentListeners.add(extraFragment);
        fragmentListeners.add(footerFragment);
    }

    private void unregisterFragments(){
        // List.remove(Object) drops the first equal entry, so a null field removes one null entry.
        fragmentListeners.remove(summaryFragment);
        fragmentListeners.remove(chartFragment);
        fragmentListeners.remove(extraFragment);
        fragmentListeners.remove(footerFragment);
    }

    /**
     * Goes through listeners in registration order; type 0 means pull-to-refresh and type 1 means
     * a push payload in e.
     */
    private void notifyListeners(int type, Object e) {
        for (FundEventListener listener : fragmentListeners) {
            if (listener != null) {
                listener.onEvent(type, e);
            }
        }
    }

    /**
     * Reuses a fragment already held by the activity's support FragmentManager under the
     * class-name tag, otherwise instantiates it with the page data as arguments. Returns null when
     * the page is null or the activity is not a FragmentActivity.
     */
    private Fragment getFragment(Page page) {
        Fragment fragment = null;
        if (page == null) {
            return fragment;
        }

        if (activity instanceof FragmentActivity) {

            String cls = page.fname;
            Bundle params = page.data;
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

            fragment = fm.findFragmentByTag(cls);

            if (fragment == null) {
                fragment = Fragment.instantiate(activity, cls, params);
            }

        }
        return fragment;
    }

    /**
     * symbol is built by ColorUtils2.buildSymbol from market and stock code, and onMessage
     * compares push symbols against it.
     */
    private void initFromModel() {
        if (detailModelManager != null) {
            market = detailModelManager.getDetailModel().getMarket();
            stockType = detailModelManager.getDetailModel().dismissPopup();
            stockCode = detailModelManager.getDetailModel().getCurrentIndex();
            symbol = ColorUtils2.buildSymbol(market, stockCode);
            pageMap = detailModelManager.getPages();
        }
    }

    /**
     * The request runs on the io scheduler; failures are ignored, so the banner keeps what it last
     * showed.
     */
    private void requestRemind(){
        RequestBuilder<StockMarketApi> builder = new RequestBuilder<>();
        builder.createService(getActivity(), StockMarketApi.class).execute(new ResponseCallback<StockDetailRemindContainer>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StockDetailRemindContainer container) {
                showRemind(container);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, builder.getService().fetchStockRemindMsg(detailModelManager.getDetailModel().getCurrentIndex()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void showRemind(final StockDetailRemindContainer container){
        // All view updates run in a runnable posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StockDetailRemindBean data = container.data;
                // No data or empty content hides the whole banner.
                if (data==null|| StringUtils.isEmpty(data.content)){
                    remindLayout.setVisibility(View.GONE);
                    return;
                }
                remindLayout.setVisibility(View.VISIBLE);
                // Only a message whose time differs from the one shown replaces the text; a repeat
                // of the same message leaves the banner as it is.
                if (remindBean==null||!remindBean.time.equals(data.time)){
                    remindBean = data;
                    // The text is the formatted time, a space, then the content, and it may hold
                    // "$" placeholders.
                    String msg = DateUtils.formatTime(container.sysTime, NumberUtils.parseLong(data.time)) + " " + data.content;
                    try {
                        if (data.values == null || data.colors == null){
                            remindSwitcher.setText(msg);
                            return;
                        }
                        // Replace each "$" placeholder with its value and remember where it lands
                        int len = data.values.size();
                        int[] starts=new int[len];
                        int[] lenghts=new int[len];
                        // Example: "10:00 price $ up $" with values ["12.3","5%"] gives starts
                        // [12,20] and lengths [4,2]. Each start is searched after the earlier
                        // replacements, so the offsets refer to the final string.
                        for(int i=0;i<len;i++){
                            lenghts[i]= data.values.get(i).length();
                            starts[i] = msg.indexOf("$");
                            msg = msg.replaceFirst("\\$",
                                    data.values.get(i));
                        }
                        SpannableStringBuilder spanStr = new SpannableStringBuilder(msg);
                        for(int i=0;i<data.colors.size();i++){
                            // A color code of "1" takes the positive change color and any other
                            // code takes the negative one, through getChangeColor with +1 or -1.
                            double value = "1".equals(data.colors.get(i)) ? 1d : -1d;
                            int color = ColorUtils2.getChangeColor(activity, value);
                            spanStr.setSpan(new ForegroundColorSpan(color),starts[i],starts[i]+lenghts[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // If the next view measures at least as tall as the current one, setText
                        // animates to it; otherwise setCurrentText replaces the text without
                        // animation.
                        int height1 = remindSwitcher.getCurrentView().getMeasuredHeight();
                        int height2 = remindSwitcher.getNextView().getMeasuredHeight();
                        if (height2 >= height1){
                            remindSwitcher.setText(spanStr);
                        } else {
                            remindSwitcher.setCurrentText(spanStr);
                        }
                    }catch (Exception e){
                        // Any exception while building the styled text is swallowed and its stack
                        // trace is printed only in debug builds, leaving the banner's previous
                        // text.
                        if (AppConfig2.isDebug){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(MessageType type, byte[] object) {
        // Pushes that arrive while touching or collapsed are dropped, not queued.
        if (detailModelManager == null || touching || collapsed) {
            return;
        }
        // Each topic parses the bytes into its own message type and acts only when the symbol
        // matches this screen's symbol.
        if (type == MessageType.TOPIC_MKT_PUSH) {
            if (object != null) {
                final StockPush.StockPushMessage stockPushMessage = new StockPush.StockPushMessage();
                stockPushMessage.parse(object);
                if (LogUtils2.enabled) {
                    LogUtils2.log(stockPushMessage.toString());
                }
                if (symbol.equals(stockPushMessage.symbol)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The model takes every matching quote, but the summary and chart are
                            // rebound only during trade time; listeners are notified with type 1
                            // either way.
                            detailModelManager.updateSummaryData(stockPushMessage);
                            if (ColorUtils2.isTradeTime(activity)) {
                                updateSummary(detailModelManager.getDetailModel().getSettings());
                                if (chartFragment != null) {
                                    chartFragment.updateSummary(detailModelManager.getDetailModel().getSettings());
                                }
                            }
                            lastRefreshTime = System.currentTimeMillis();
                            notifyListeners(1, stockPushMessage);
                        }
                    });
                }
            }
        } else if (type == MessageType.TOPIC_MKT_TIMEDIV_PUSH) {
            if (object != null) {
                final TimeSharePush.TimeSharePushMessage sharePush = new TimeSharePush.TimeSharePushMessage();
                sharePush.parse(object);
                if (LogUtils2.enabled) {
                    LogUtils2.log(sharePush.toString());
                }
                if (symbol.equals(sharePush.symbol)) {
                    // Set on the receiving thread before posting, which keeps the HuShen handler
                    // from forcing a chart reload while pushes keep arriving.
                    lastPushTime = System.currentTimeMillis();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners(1, sharePush);
                        }
                    });
                }
            }
        } else if (type == MessageType.TOPIC_MKT_FIVEDAY_PUSH) {
            if (object != null) {
                // Five-day pushes follow the same path as time-share pushes: the timestamp is
                // updated and the message is forwarded to listeners.
                final FiveDayPush.FiveDayPushMessage sharePush = new FiveDayPush.FiveDayPushMessage();
                sharePush.parse(object);
                if (LogUtils2.enabled) {
                    LogUtils2.log(sharePush.toString());
                }
                if (symbol.equals(sharePush.symbol)) {
                    lastPushTime = System.currentTimeMillis();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners(1, sharePush);
                        }
                    });
                }
            }
        }

    }

    private void updateSummary(USStockDetailSummaryBean.DataBean data) {
        if (summaryFragment != null) {
            summaryFragment.bindSummary(data);
        }
    }

    private void updateHeader() {
        if (headerFragment != null) {
            headerFragment.refreshTitle();
        }
    }

    /**
     * Requests the summary with the five-day flag false. A response with non-null data updates the
     * model, header title, summary and chart; a response with null data changes nothing.
     */
    private void requestUsSummary() {
        if (detailModelManager == null) {
            return;
        }
        boolean isFiveDay = false;

        RequestBuilder<StockMarketApi> builder = new RequestBuilder<>();
        builder.createService(getActivity(), StockMarketApi.class).execute(new ResponseCallback<USStockDetailSummaryBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(USStockDetailSummaryBean usStockDetailSummaryBean) {
                if (usStockDetailSummaryBean.data != null){
                    USStockDetailSummaryBean.DataBean data = usStockDetailSummaryBean.data;
                    if (detailModelManager != null) {
                        detailModelManager.getDetailModel().applySummary(usStockDetailSummaryBean);
                    }
                    updateHeader();
                    updateSummary(data);
                    if (chartFragment!=null){
                        chartFragment.updateSummary(data);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, builder.getService().fetchUsStockSummary(detailModelManager.getDetailModel().getCurrentIndex(), isFiveDay).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Called back by the summary fragment, which was given this as its listener; it updates the
     * model, header and summary but, unlike requestUsSummary, not the chart.
     */
    @Override
    public void onDataUpdated(Object object) {
        if (detailModelManager == null) {
            return;
        }
        if (object != null && object instanceof USStockDetailSummaryBean) {
            USStockDetailSummaryBean bean = (USStockDetailSummaryBean) object;
            detailModelManager.getDetailModel().applySummary(bean);
            updateHeader();
            updateSummary(bean.data);
        }
    }

    /**
     * True while the chart reports a touch; the app-bar listener reads it to keep pull-to-refresh
     * off even when expanded.
     */
    private boolean touchInChart = false;

    /**
     * Only disables refresh here; pull-to-refresh is turned back on by the next EXPANDED state
     * change once touchInChart is false.
     */
    public void setTouchInChart(boolean isTouch) {
        touchInChart = isTouch;
        if (touchInChart) {
            refreshLayout.setEnabled(false);
        }
        coordinatorLayout.setIsTouchInChart(touchInChart);
        collapseToolbarLayout.setIsTouchInChart(touchInChart);
    }
}
