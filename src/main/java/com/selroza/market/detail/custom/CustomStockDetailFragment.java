/*
 * Builds one stock detail screen from child fragments picked by the market code and stock type in
 * a serialized StockDetailModel. loadArguments fills pageMap with Page descriptors, and bindViews
 * then turns them into fragments placed in fixed layout slots. Summary data arrives by
 * long-connection push for CN markets, by a network StockDetailTask, or through the summary
 * fragment's DetailDataListener callback. Each path stores it in detailModel before rebinding the
 * header, summary and chart. EventBus and push listeners are active only between onResume and
 * onPause, and onPause writes chart and tab state back into the model so the next setup can
 * restore it.
 */
package com.selroza.market.detail.custom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.task.StockDetailTask;
import com.selroza.frame.app.Page;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.LongConnConnectedEvent;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.event.MarketChangeEvent;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.market.R;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.jd.jr.stock.market.detail.custom.listener.DetailDataListener;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.util.StockCodeChecker;
import com.selroza.market.detail.custom.fragment.StockDetailFinanceFragment;
import com.selroza.market.detail.custom.fragment.frame.ChartFragment;
import com.selroza.market.detail.custom.fragment.frame.ExpertFragment;
import com.selroza.market.detail.custom.fragment.frame.ExtraFragment;
import com.selroza.market.detail.custom.fragment.frame.FooterFragment;
import com.selroza.market.detail.custom.fragment.frame.HeaderFragment;
import com.selroza.market.detail.custom.fragment.frame.MainFragment;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.fund.StockDetailFundFragment;
import com.selroza.market.detail.custom.fragment.impl.index.MarketChangeTopStockFragment;
import com.selroza.market.detail.custom.fragment.impl.industry.IndustryAnalyzeFragment;
import com.selroza.market.detail.custom.fragment.impl.news.NewsFragment;
import com.selroza.market.detail.custom.fragment.impl.news.ScoreFragment;
import com.selroza.market.detail.custom.fragment.impl.profile.ABStockProfileFragment;
import com.selroza.market.detail.custom.fragment.impl.profile.NationalDebtProfileFragment;
import com.selroza.market.detail.custom.fragment.impl.profile.ReverseRepoProfileFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.ABSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.FundSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.IndexSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.NationalDebtSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.ReverseRepoSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.USDetailSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.USETFSummaryFragment;
import com.selroza.market.detail.custom.fragment.impl.summary.USIndexSummaryFragment;
import com.selroza.market.detail.fund.ui.fragment.StockDetailProfileFragment;
import com.selroza.market.detail.hk.ui.fragment.HKIndexNewsFragment;
import com.selroza.market.detail.hk.ui.fragment.HKStockFinanceFragment;
import com.selroza.market.detail.hk.ui.fragment.HKStockIndexSummaryFragment;
import com.selroza.market.detail.hk.ui.fragment.HKStockNewsFragment;
import com.selroza.market.detail.hk.ui.fragment.HKStockNoticeFragment;
import com.selroza.market.detail.hk.ui.fragment.HKStockProfileFragment;
import com.selroza.market.detail.hk.ui.fragment.HKSummaryFragment;
import com.selroza.market.detail.industry.ui.fragment.IndustryRelatedFragment;
import com.selroza.market.detail.us.task.USTradeLabelTask;
import com.selroza.market.detail.us.bean.DetailTradeLableBean;
import com.selroza.market.detail.us.ui.fragment.USStockDetailBaseInfoFragment;
import com.selroza.market.detail.us.ui.fragment.USStockDetailFinanceInfoFragment;
import com.selroza.market.detail.us.ui.fragment.USStockDetailFundFragment;
import com.selroza.market.detail.us.ui.fragment.USStockDetailSameIndustryFragment;
import com.selroza.market.detail.us.ui.fragment.USStockETFBaseInfoFragment;
import com.selroza.market.detail.us.ui.fragment.USStockETFSameCategoryFragment;
import com.selroza.market.detail.us.ui.fragment.USStockIndexComponentStockFragment;
import com.selroza.market.detail.us.ui.fragment.USStockIndexIntroFragment;
import com.selroza.stock.longconn.api.LongConnListener;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.message.fiveday.FiveDayPushMessage;
import com.selroza.stock.longconn.api.message.mkt.MktPushMessage;
import com.selroza.stock.longconn.api.message.timediv.TimeDivPushMessage;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义详情页
 */
public class CustomStockDetailFragment extends BaseFragment implements DetailDataListener, LongConnListener {

    // =====================layout=====================

    private MySwipeRefreshLayout mRefreshLayout;
    /**
     * Both views are assigned only in bindViews, so they stay null when onCreateView found no
     * model and returned no view; getRefreshLayout returns null in that case.
     */
    private CustomDetailScrollView mScrollView;

    // =====================fields=====================

    StockDetailModel detailModel;
    /**
     * Copied from detailModel in loadArguments. It decides which setup method runs, and every
     * long-connection method tests it against "CN" before touching the connection.
     */
    private String marketCode;
    /**
     * Compared as a string against the codes dispatched in setupPagesByMarket, and read again in
     * applyPushMessage to pick the number of decimal places.
     */
    private String stockType;
    /**
     * Passed to the trade label task and into the index page bundles, and combined with marketCode
     * to build subscribeKey.
     */
    private String stockCode;
    /**
     * Built by MarketUtils.getUniqueCode from market and code. It serves as the subscription key
     * sent to the long connection, and every incoming push's uniqueCode must equal it before the
     * push is applied.
     */
    private String subscribeKey;

    private Map<String, Object> pageMap = new HashMap<>(); // 用于传递给子fragment所需data
    private List<DetailCallback> fragmentList = new ArrayList<>(); // 用于notify子fragment事件

    // =====================fragments=====================

    private SummaryFragment summaryFragment;
    /**
     * Every setup that puts a summary page also puts a chart page, so this is null only before
     * bindViews runs. reloadData and applyDetailModel return early while it is null, which makes
     * it a readiness flag.
     */
    private ChartFragment chartFragment;
    /**
     * Only the setup methods for CN types "0", "1", "2" and "4" put an "expert" page, so this
     * stays null for every other CN type and for all US and HK pages.
     */
    private ExpertFragment expertFragment;
    /**
     * Set only for CN types "0" and "1", the only setups that put a "main" page; onPause checks it
     * for null before saving the main tab position.
     */
    private MainFragment mainFragment;
    /**
     * Set by every setup except the CN types "0" and "1" ones, which use the main page instead;
     * main and extra never coexist.
     */
    private ExtraFragment extraFragment;
    /**
     * Typed as BaseFragment because its class comes from the "extra2" page, which only
     * setupIndustryPages puts. It is placed in its own slot but not added to fragmentList, so it
     * receives no dispatched events.
     */
    private BaseFragment extraFragment2;
    /**
     * Built from a Page created directly in bindViews with this fragment's own arguments rather
     * than from pageMap. It receives scroll offsets and title refreshes but is not in
     * fragmentList.
     */
    private HeaderFragment headerFragment;
    /**
     * Like the header, it is always created in bindViews rather than taken from pageMap, and it is
     * included in fragmentList so refresh and push events reach it.
     */
    private FooterFragment footerFragment;

    /**
     * Restores the model from saved state first and falls back to the arguments, so a recreated
     * page resumes with the model as it was saved. When neither source yields a model, the
     * activity is finished and null is returned. The framework then skips onViewCreated, so
     * setupViews never runs and the fragment fields stay null; this is why onPause guards on
     * detailModel and summaryFragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout attributes are not resolved
        // against the container; the framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_stock_detail, null);

        if (savedInstanceState != null) {
            // A missing key gives null and leads to the finish branch below. A stored value of
            // another Serializable type would fail this cast with ClassCastException.
            Serializable serializable = savedInstanceState.getSerializable("detail_model");
            detailModel = (StockDetailModel) serializable;
        } else if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("detail_model");
            detailModel = (StockDetailModel) serializable;
        }

        if (detailModel == null) {
            // Finishing the host activity closes the whole screen, not only this fragment, because
            // the page cannot be built without a model.
            if (activity != null)
                activity.finish();

            return null;
        } else {
            // Must run here, before onViewCreated, because bindViews reads pageMap and, when no
            // "summary" page was put, finishes the activity.
            loadArguments();
        }

        return rootView;
    }

    /**
     * The model is written under the same key onCreateView reads first, so on recreation the saved
     * copy takes precedence over the original arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (detailModel != null)
            outState.putSerializable("detail_model", detailModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached only when onCreateView returned a view, which means a model was found and
        // pageMap has already been filled.
        setupViews(view);
    }

    /**
     * Each resume re-registers with EventBus and, for CN markets only, re-adds the push listeners
     * and re-subscribes the stock. onPause undoes all three, so events and pushes are handled only
     * while the page is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.register(this);
        ActivityLifecycleTracker.getInstance().onPageResume();
        startLongConn();
    }

    @Override
    public void onPause() {
        // Teardown mirrors onResume. The chart's scale, index, offset, mode and extra values, the
        // summary's expanded flag and the current tab position are then copied into the model's
        // ChartState and persisted. The setup methods later read the tab positions back as
        // "tab_last_position".
        super.onPause();
        EventBusUtils.unregister(this);
        ActivityLifecycleTracker.getInstance().onPagePause();
        stopLongConn();

        // nothing to save when the page was closed before its fragments were set up
        if (detailModel == null || summaryFragment == null) {
            return;
        }

        // detail state
        StockDetailModel.ChartState detailState = detailModel.getChartState();

        detailState.setExpanded(summaryFragment.isExpanded());
        // chartFragment needs no null check here: every setup that puts a summary page also puts a
        // chart page, so it is set whenever the guard above passed.
        detailState.setScale(chartFragment.getSavedScale());
        detailState.setIndex(chartFragment.getSavedIndex());
        detailState.setOffset(chartFragment.getSavedOffset());
        detailState.setMode(chartFragment.getSavedMode());
        detailState.setExtra(chartFragment.getSavedExtra());

        // The main and extra fragments exist for disjoint sets of types, so only one of the two
        // positions is refreshed on a given pause; the other keeps whatever value the state
        // already held.
        if (mainFragment != null) {
            detailState.setMainTabPosition(mainFragment.getCurrentTabPosition());
        }

        if (extraFragment != null)
            detailState.setExtraTabPosition(extraFragment.getCurrentTabPosition());

        // Persisted through the activity context so the state outlives this fragment instance;
        // onCreateView and the setup methods read it back on the next build.
        detailModel.saveChartState(activity, detailState);
    }

    @Override
    public void onDestroy() {
        // Push listeners are removed here as well as in onPause, whatever the market. The
        // callbacks are then dropped from fragmentList, so later dispatches no longer reach the
        // destroyed children.
        super.onDestroy();
        unregisterPushTopics();
        removeFragmentsFromList();

        // The trade label task and the summary task are cancelled here.
        if (summaryTask != null) {
            summaryTask.cancel(true);
        }

        if (summaryLoadTask != null) {
            summaryLoadTask.cancelTask(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // =====================事件处理=====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongConnConnectedEvent event) {
        // Fires on the main thread when the long connection connects. Only an open CN market
        // reloads, and the connection state chooses the branch in reloadData. For example,
        // connected gives reloadData(true), which loads the trade label; not connected fetches the
        // summary over the network.
        if ("CN".equals(marketCode) && MarketUtils.isMarketOpen(activity, marketCode)) {
            reloadData(LongConnClient.getInstance().isConnected());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // A login change reloads only an open CN market, and always through the network summary
        // path because reloadTrade is false.
        if ("CN".equals(marketCode) && MarketUtils.isMarketOpen(activity, marketCode)) {
            reloadData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketChangeEvent event) {
        // Market change events reload only HK and US pages, and only while MarketUtils reports
        // that market open; reloadData(false) fetches the summary over the network.
        if (("HK".equals(marketCode) || "US".equals(marketCode)) && MarketUtils.isMarketOpen(activity, marketCode)) {
            reloadData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // A CN page with a live long connection keeps receiving pushes, so its chart is left
        // alone. Any other market, or a CN page without a connection, reinitialises the chart on
        // every network state event once a chart exists.
        if ("CN".equals(marketCode) && LongConnClient.getInstance().isConnected()) {
            return;
        }

        if (chartFragment != null)
            chartFragment.initChart();
    }

    /**
     * Public entry for replacing the chart state. It persists the state, installs it on the model
     * and hands the model to the chart fragment to redraw. It returns without saving anything
     * while chartFragment is null, that is, before bindViews has run.
     */
    public void applyDetailModel(StockDetailModel.ChartState detailState) {
        if (chartFragment == null) return;

        detailModel.saveChartState(activity, detailState);
        detailModel.setChartState(detailState);

        if (pageMap.size() > 0 && chartFragment != null)
            chartFragment.onMarketData(detailModel);
    }

    /**
     * Restarts the chart, then picks one data source. For example, CN with reloadTrade true loads
     * the trade label. CN with false, and HK or US with either value, fetch the summary through
     * loadSummaryFromNetwork.
     */
    private void reloadData(boolean reloadTrade) {
        if (chartFragment == null) return;

        chartFragment.refreshChart();
        chartFragment.resumeChart();

        if ("CN".equals(marketCode) && reloadTrade)
            loadTradeLabel();
        else
            loadSummaryFromNetwork();
    }

    // =====================加载交易标签=====================

    private USTradeLabelTask summaryTask;

    /**
     * Builds a new task on every call, cancelling the previous one first if it has not finished,
     * so the field only ever references the latest request. A null result leaves the model and UI
     * untouched. A non-null one is stored, the header title is refreshed, and the chart is enabled
     * or disabled by whether the market is open at that moment.
     */
    private void loadTradeLabel() {
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.cancelTask(true);
        }

        summaryTask = new USTradeLabelTask(getActivity(), stockCode) {
            @Override
            public void onSuccess(DetailTradeLableBean detailTradeLableBean) {
                if (null == detailTradeLableBean) {
                    return;
                }

                detailModel.setTradeLabel(detailTradeLableBean);
                refreshHeader();

                // This path is reached only through reloadData with marketCode "CN", and
                // reloadData returned early unless chartFragment was already set.
                chartFragment.setChartEnabled(MarketUtils.isMarketOpen(activity, marketCode));
            }
        };
        summaryTask.startTask();
    }

    // =====================长连接=====================

    private void startLongConn() {
        // Long-connection pushes are used only for CN pages; HK and US pages refresh through
        // MarketChangeEvent and the network summary instead.
        if ("CN".equals(marketCode)) {
            registerPushTopics();
            subscribeTopics();
        }
    }

    private void stopLongConn() {
        if ("CN".equals(marketCode)) {
            unregisterPushTopics();
            unsubscribeTopics();
        }
    }

    /**
     * Registers this fragment once per push message type. onMessageReceived tells the three apart
     * by messageType, and unregisterPushTopics removes exactly the same three types, so adds and
     * removes stay paired.
     */
    private void registerPushTopics() {
        LongConnClient.getInstance().addMessageListener(MessageType.TOPIC_MKT_PUSH, this);
        LongConnClient.getInstance().addMessageListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnClient.getInstance().addMessageListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unregisterPushTopics() {
        LongConnClient.getInstance().removeMessageListener(MessageType.TOPIC_MKT_PUSH, this);
        LongConnClient.getInstance().removeMessageListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnClient.getInstance().removeMessageListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void subscribeTopics() {
        // Subscribes the current stock on three channels under subscribeKey. subscribeKey is set
        // only in loadArguments, so each subscribe here is matched by an unsubscribe in
        // unsubscribeTopics that names the same stock.
        LongConnClient.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, subscribeKey);
    }

    private void unsubscribeTopics() {
        LongConnClient.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, subscribeKey);
    }

    // =====================setup=====================

    /**
     * setup views
     */
    private void setupViews(View rootView) {
        // Only delegates to bindViews, which does all view binding and fragment placement.
        bindViews(rootView);
    }

    /**
     * bind views
     */
    private void bindViews(View rootView) {
        // Both ids must exist in fragment_stock_detail. The listeners below are installed before
        // the child fragments are assigned, so they reach summaryFragment and headerFragment only
        // after the user drags or scrolls.
        mRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mScrollView = (CustomDetailScrollView) rootView.findViewById(R.id.scroll_view);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends event 0 with no payload to each non-null callback in
                // fragmentList and hides the spinner straight away, without waiting for any child
                // to finish loading.
                dispatchFragmentEvent(0, null);
                mRefreshLayout.setRefreshing(false);
            }
        });

        mScrollView.setOnScrollListener(new CustomDetailScrollView.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // The header is driven by the summary fragment's reported top offset, not by the
                // scroll position passed to this callback.
                int offset = summaryFragment.getTopOffset();
                headerFragment.onScrolled(offset);
            }
        });

        /** 公共fragments **/

        Page summaryPage = (Page) pageMap.get("summary");
        // Each lookup returns null when the chosen setup did not put that key, and
        // findOrCreateFragment passes null through, so that slot is simply left out of the
        // transaction. For example, a US stock page has no "main", "expert" or "extra2" entry.
        Page chartPage = (Page) pageMap.get("chart");
        Page expertPage = (Page) pageMap.get("expert");
        Page mainPage = (Page) pageMap.get("main");
        Page extraPage = (Page) pageMap.get("extra");
        Page extraPage2 = (Page) pageMap.get("extra2");

        summaryFragment = (SummaryFragment) findOrCreateFragment(summaryPage);

        // Every setup method puts a "summary" page, so null here means setupPagesByMarket matched
        // no branch, for example a CN type "5" or a US type "1". The toast and finish end the page
        // before any fragment is committed or added to fragmentList.
        if (summaryFragment == null) {
            // 数据错误或者非股票类型直接退出
            ToastUtils.showToast(activity.getApplicationContext(), "股票类型不支持");
            activity.finish();
            return;
        }

        // Data the summary fragment reports is returned through onDataUpdated, which stores it and
        // refreshes the header and chart.
        summaryFragment.setDetailDataListener(this);
        chartFragment = (ChartFragment) findOrCreateFragment(chartPage);
        expertFragment = (ExpertFragment) findOrCreateFragment(expertPage);
        mainFragment = (MainFragment) findOrCreateFragment(mainPage);
        extraFragment = (ExtraFragment) findOrCreateFragment(extraPage);
        extraFragment2 = (BaseFragment) findOrCreateFragment(extraPage2);
        // Header and footer pages are built here rather than taken from pageMap, and they reuse
        // this fragment's own arguments, so both exist for every supported type.
        headerFragment = (HeaderFragment) findOrCreateFragment(new Page(HeaderFragment.class.getCanonicalName(), getArguments()));
        footerFragment = (FooterFragment) findOrCreateFragment(new Page(FooterFragment.class.getCanonicalName(), getArguments()));

        // One transaction fills all slots. Each fragment is tagged with its class's canonical
        // name, which is the same string page.name holds and findOrCreateFragment looks up. After
        // recreation, the attached instances are therefore found again instead of new ones being
        // instantiated.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();

        if (summaryFragment != null)
            transaction.replace(R.id.summary_layout, summaryFragment, summaryFragment.getClass().getCanonicalName());

        if (headerFragment != null)
            transaction.replace(R.id.header_layout, headerFragment, headerFragment.getClass().getCanonicalName());

        if (chartFragment != null)
            transaction.replace(R.id.chart_layout, chartFragment, chartFragment.getClass().getCanonicalName());

        if (expertFragment != null)
            transaction.replace(R.id.expert_layout, expertFragment, expertFragment.getClass().getCanonicalName());

        if (mainFragment != null)
            transaction.replace(R.id.main_layout, mainFragment, mainFragment.getClass().getCanonicalName());

        if (extraFragment != null)
            transaction.replace(R.id.extra_layout, extraFragment, extraFragment.getClass().getCanonicalName());

        if (extraFragment2 != null)
            transaction.replace(R.id.extra_layout2, extraFragment2, extraFragment2.getClass().getCanonicalName());

        if (footerFragment != null)
            transaction.replace(R.id.footer_layout, footerFragment, footerFragment.getClass().getCanonicalName());

        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, where commit would throw IllegalStateException. The commit is scheduled
        // rather than executed at once, so the children attach on a later main-thread pass.
        transaction.commitAllowingStateLoss();

        // Must follow the assignments above. The list receives the fragment references even though
        // the transaction has not executed yet.
        addFragmentsToList();
    }

    /**
     * 添加子fragment到事件列表
     */
    private void addFragmentsToList() {
        // Only five slots receive dispatched events; the expert, header and extra2 fragments are
        // left out. Entries can be null, for example mainFragment on a US page, and
        // dispatchFragmentEvent skips them. The adds compile only because these five fragment
        // types implement DetailCallback.
        fragmentList.add(summaryFragment);
        fragmentList.add(chartFragment);
        fragmentList.add(mainFragment);
        fragmentList.add(extraFragment);
        fragmentList.add(footerFragment);
    }

    private void removeFragmentsFromList() {
        // ArrayList.remove drops only the first equal entry, including a null entry, so each call
        // removes one entry per slot. If bindViews had run twice and added each slot twice, one
        // copy of each would remain.
        fragmentList.remove(summaryFragment);
        fragmentList.remove(chartFragment);
        fragmentList.remove(mainFragment);
        fragmentList.remove(extraFragment);
        fragmentList.remove(footerFragment);
    }

    /**
     * Two event codes are used here: 0 comes from pull-to-refresh with null data, and 1 comes from
     * onMessageReceived carrying the decoded push message. Calls run synchronously on the caller's
     * thread, in list order: summary, chart, main, extra, footer.
     */
    private void dispatchFragmentEvent(int event, Object data) {
        for (DetailCallback callback : fragmentList) {
            if (callback != null) {
                callback.onDetailEvent(event, data);
            }
        }
    }

    /**
     * Looks up an existing fragment by tag in the activity's support FragmentManager before
     * creating one. An existing fragment keeps the arguments it was created with; page.args apply
     * only to a new instance. Fragment.instantiate loads the class by name and throws if the class
     * is missing or has no public no-argument constructor.
     */
    private Fragment findOrCreateFragment(Page page) {
        if (page == null) return null;

        String clazz = page.name;
        Bundle args = page.args;
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(clazz);

        if (fragment == null) {
            fragment = Fragment.instantiate(activity, clazz, args);
        }

        return fragment;
    }

    /**
     * 1、加载参数
     */
    private void loadArguments() {
        // The three codes and subscribeKey are set before any page is built, because
        // setupIndexPages reads stockCode and every long-connection call uses subscribeKey.
        marketCode = detailModel.getMarket();
        stockType = detailModel.getStockType();
        stockCode = detailModel.getStockCode();
        subscribeKey = MarketUtils.getUniqueCode(marketCode, stockCode);

        setupPagesByMarket();
    }

    /**
     * 2、setup pages
     */
    private void setupPagesByMarket() {
        // Maps market code and stock type to one setup method. Combinations not listed here, such
        // as an HK type "2" or any other market code, put nothing into pageMap, and bindViews then
        // closes the page.
        if ("CN".equals(marketCode)) {
            if ("0".equals(stockType)) {
                setupAStockPages();
            } else if ("1".equals(stockType)) {
                setupBStockPages();
            } else if ("2".equals(stockType)) {
                setupFundPages();
            } else if ("3".equals(stockType)) {
                setupNationalDebtPages();
            } else if ("4".equals(stockType)) {
                setupIndexPages();
            } else if ("6".equals(stockType)) {
                setupReverseRepoPages();
            } else if ("7".equals(stockType)) {
                setupIndustryPages();
            }
        } else if ("US".equals(marketCode)) {
            if ("0".equals(stockType)) {
                setupUSStockPages();
            } else if ("2".equals(stockType)) {
                setupUSEtfPages();
            } else if ("4".equals(stockType)) {
                setupUSIndexPages();
            }
        } else if ("HK".equals(marketCode)) {
            if ("0".equals(stockType)) {
                setupHKStockPages();
            } else if ("4".equals(stockType)) {
                setupHKIndexPages();
            }
        }
    }

    /**
     * A股tab fragments
     */
    private void setupAStockPages() {
        // summary
        pageMap.put("summary", new Page(ABSummaryFragment.class.getCanonicalName(), getArguments()));

        // main page
        ArrayList<Page> mainPageList = new ArrayList<>();
        Bundle newsArgs = new Bundle();

        // Each tab gets its own Bundle carrying the model, so every child fragment can be
        // recreated from its arguments alone.
        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 0);
        newsArgs.putInt("market_type", 0);
        newsArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle noticeArgs = new Bundle();
        // putAll copies the entries of newsArgs, so "market_type" 0 carries over. The title, the
        // is_notice flag and "detail_news_type" are then overwritten, and later changes to one
        // bundle do not affect the other.
        noticeArgs.putAll(newsArgs);
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putBoolean("is_notice", true);
        noticeArgs.putInt("detail_news_type", 1);
        noticeArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), noticeArgs));

        Bundle reportArgs = new Bundle();
        reportArgs.putAll(newsArgs);
        reportArgs.putString("title_name", "研报");
        // The report tab also sets is_notice to true, like the notice tab; in these arguments only
        // "detail_news_type" 2 and the title tell the two tabs apart.
        reportArgs.putBoolean("is_notice", true);
        reportArgs.putInt("detail_news_type", 2);
        reportArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), reportArgs));

        // score fragment
        Bundle scoreArgs = new Bundle();

        scoreArgs.putString("title_name", "评分");
        scoreArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(ScoreFragment.class.getCanonicalName(), scoreArgs));
        // The profile tab, and the finance tab below it, receive this fragment's own arguments
        // rather than a bundle built here.
        mainPageList.add(new Page(ABStockProfileFragment.class.getCanonicalName(), getArguments()));

        // fund fragment
        Bundle fundArgs = new Bundle();

        // This flag is the only argument that differs between this method and setupBStockPages: it
        // is false here and true there.
        fundArgs.putBoolean("isStockB", false);
        fundArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(StockDetailFundFragment.class.getCanonicalName(), fundArgs));
        mainPageList.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), getArguments()));

        Bundle mainPageArgs = new Bundle();

        // page_list, title_list and stat_list run in the same order with seven entries each, so
        // adding or moving a tab means changing all three arrays at the same index.
        mainPageArgs.putParcelableArrayList("page_list", mainPageList);
        mainPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "研报", "评分", "简况", "资金", "财务"});
        mainPageArgs.putSerializable("detail_model", detailModel);
        mainPageArgs.putStringArray("stat_list", new String[]{"opt_sokdtlNewsTab_num", "opt_sokdtlNotTab_num",
                "opt_sokdtlRsrTab_num", "opt_sokdtlSr_num", "stock_jk_num", "opt_sokdtlCpl_num", "stock_cw_num"});

        // tab
        mainPageArgs.putInt("tab_position", 0);
        // "tab_position" is fixed at 0, while "tab_last_position" carries the main tab index that
        // onPause saved into the chart state. The main fragment therefore receives both the
        // default tab and the last-used tab.
        mainPageArgs.putInt("tab_last_position", detailModel.getChartState().getMainTabPosition());

        // Stored under "main", which bindViews places in main_layout; this type puts no "extra"
        // page, so extraFragment stays null.
        pageMap.put("main", new Page(MainFragment.class.getCanonicalName(), mainPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // expert page
        pageMap.put("expert", new Page(ExpertFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * B股tab fragments
     */
    private void setupBStockPages() {
        // summary
        pageMap.put("summary", new Page(ABSummaryFragment.class.getCanonicalName(), getArguments()));

        // main page
        ArrayList<Page> mainPageList = new ArrayList<>();
        // Builds the same seven tabs as the A-type setup, with identical news, notice and report
        // bundles and with profile and finance reusing this fragment's arguments.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 0);
        newsArgs.putInt("market_type", 0);
        newsArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle noticeArgs = new Bundle();
        noticeArgs.putAll(newsArgs);
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putBoolean("is_notice", true);
        noticeArgs.putInt("detail_news_type", 1);
        noticeArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), noticeArgs));

        Bundle reportArgs = new Bundle();
        reportArgs.putAll(newsArgs);
        reportArgs.putString("title_name", "研报");
        reportArgs.putBoolean("is_notice", true);
        reportArgs.putInt("detail_news_type", 2);
        reportArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(NewsFragment.class.getCanonicalName(), reportArgs));

        // score fragment
        Bundle scoreArgs = new Bundle();

        scoreArgs.putString("title_name", "评分");
        scoreArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(ScoreFragment.class.getCanonicalName(), scoreArgs));
        mainPageList.add(new Page(ABStockProfileFragment.class.getCanonicalName(), getArguments()));

        // fund fragment
        Bundle fundArgs = new Bundle();

        // Set to true here and false in setupAStockPages; it is the only value by which the two
        // setups differ.
        fundArgs.putBoolean("isStockB", true);
        fundArgs.putSerializable("detail_model", detailModel);

        mainPageList.add(new Page(StockDetailFundFragment.class.getCanonicalName(), fundArgs));
        mainPageList.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), getArguments()));

        Bundle mainPageArgs = new Bundle();

        mainPageArgs.putParcelableArrayList("page_list", mainPageList);
        mainPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "研报", "评分", "简况", "资金", "财务"});
        mainPageArgs.putSerializable("detail_model", detailModel);
        mainPageArgs.putStringArray("stat_list", new String[]{"opt_sokdtlNewsTab_num", "opt_sokdtlNotTab_num",
                "opt_sokdtlRsrTab_num", "opt_sokdtlSr_num", "stock_jk_num", "opt_sokdtlCpl_num", "stock_cw_num"});

        // tab
        mainPageArgs.putInt("tab_position", 0);
        mainPageArgs.putInt("tab_last_position", detailModel.getChartState().getMainTabPosition());

        pageMap.put("main", new Page(MainFragment.class.getCanonicalName(), mainPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // expert page
        pageMap.put("expert", new Page(ExpertFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * fund tab fragments
     */
    private void setupFundPages() {
        // summary
        pageMap.put("summary", new Page(FundSummaryFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // Fund pages put their tabs under "extra" instead of "main": three tabs, and no stat_list.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 0);
        newsArgs.putInt("market_type", 0);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle noticeArgs = new Bundle();
        noticeArgs.putAll(newsArgs);
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putBoolean("is_notice", true);
        noticeArgs.putInt("detail_news_type", 1);
        noticeArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), noticeArgs));

        Bundle summaryArgs = new Bundle();
        summaryArgs.putString("title_name", "简况");
        summaryArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(StockDetailProfileFragment.class.getCanonicalName(), summaryArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        // Index 2 in this page list is the profile page; "tab_last_position" still carries the
        // saved extra tab index alongside it.
        extraPageArgs.putInt("tab_position", 2);
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        extraPageArgs.putSerializable("detail_model", detailModel);

        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // expert page
        pageMap.put("expert", new Page(ExpertFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * index tab fragments
     */
    private void setupIndexPages() {
        // summary
        pageMap.put("summary", new Page(IndexSummaryFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();

        // The three tabs share MarketChangeTopStockFragment and differ only in "detailType" 1, 2
        // and 3, in the same order as the titles. Each bundle also carries stockCode directly.
        Bundle conceptArgs = new Bundle();
        conceptArgs.putString("stockCode", stockCode);
        conceptArgs.putInt("detailType", 1);
        conceptArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), conceptArgs));

        Bundle increaseArgs = new Bundle();
        increaseArgs.putString("stockCode", stockCode);
        increaseArgs.putInt("detailType", 2);
        increaseArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), increaseArgs));

        Bundle fallArgs = new Bundle();
        fallArgs.putString("stockCode", stockCode);
        fallArgs.putInt("detailType", 3);
        fallArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), fallArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"成份股涨幅", "成份股跌幅", "成份股换手率"});
        extraPageArgs.putSerializable("detail_model", detailModel);

        // The stat keys depend on StockCodeChecker.isIndexCode(stockCode), and both arrays have
        // three entries to match the three tabs. Of all the extra setups, only this one puts no
        // "tab_position".
        if (StockCodeChecker.isIndexCode(stockCode))
            extraPageArgs.putStringArray("stat_list", new String[]{"mkt_markdtlInclsok_num", "mkt_markdtlDeclsok_num", "mkt_markdtlTorsok_num"});
        else
            extraPageArgs.putStringArray("stat_list", new String[]{"jdStock_6_2016050410|43", "jdStock_6_2016050410|44", "jdStock_6_2016050410|45"});
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());

        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // expert page
        pageMap.put("expert", new Page(ExpertFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * 国债 tab fragments
     */
    private void setupNationalDebtPages() {
        // summary
        pageMap.put("summary", new Page(NationalDebtSummaryFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 0);
        newsArgs.putInt("market_type", 0);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        // Unlike the A-type notice tab, is_notice is not overwritten here, so the false value
        // copied from newsArgs stays.
        Bundle noticeArgs = new Bundle();
        noticeArgs.putAll(newsArgs);
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putInt("detail_news_type", 1);
        noticeArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), noticeArgs));

        Bundle summaryArgs = new Bundle();
        summaryArgs.putString("title_name", "简况");
        summaryArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NationalDebtProfileFragment.class.getCanonicalName(), summaryArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        extraPageArgs.putInt("tab_position", 2);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());

        // This setup puts no expert page, so expertFragment stays null for this type.
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * 逆回购 tab fragments
     */
    private void setupReverseRepoPages() {
        // summary
        pageMap.put("summary", new Page(ReverseRepoSummaryFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // Uses the same three-tab structure as the national-debt setup; only the summary and
        // profile fragment classes differ, and the notice tab likewise keeps is_notice false from
        // newsArgs.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 0);
        newsArgs.putInt("market_type", 0);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle noticeArgs = new Bundle();
        noticeArgs.putAll(newsArgs);
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putInt("detail_news_type", 1);
        noticeArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), noticeArgs));

        Bundle summaryArgs = new Bundle();
        summaryArgs.putString("title_name", "简况");
        summaryArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(ReverseRepoProfileFragment.class.getCanonicalName(), summaryArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        extraPageArgs.putInt("tab_position", 2);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());

        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * 行业 tab fragments
     */
    public void setupIndustryPages() {
        // summary
        pageMap.put("summary", new Page(IndexSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // relative fragments
        ArrayList<Page> extraPageList = new ArrayList<>();

        // The four IndustryAnalyzeFragment tabs differ only in title and "type" 1 to 4. The
        // summary reuses IndexSummaryFragment, the same class the CN type "4" setup uses.
        Bundle conceptArgs = new Bundle();
        conceptArgs.putString("title_name", "成份股");
        conceptArgs.putInt("type", 1);
        conceptArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), conceptArgs));

        Bundle growth = new Bundle();
        growth.putString("title_name", "成长性");
        growth.putInt("type", 2);
        growth.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), growth));

        Bundle valueArgs = new Bundle();
        valueArgs.putString("title_name", "估值");
        valueArgs.putInt("type", 3);
        valueArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), valueArgs));

        Bundle volumeArgs = new Bundle();
        volumeArgs.putString("title_name", "规模");
        volumeArgs.putInt("type", 4);
        volumeArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), volumeArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"成份股", "成长性", "估值", "规模"});
        extraPageArgs.putInt("tab_position", 0);
        extraPageArgs.putSerializable("detail_model", detailModel);

        // Picks one of two four-key stat arrays by detailModel.getIndexType(); any value other
        // than 1 takes the second array.
        if (detailModel.getIndexType() == 1) {
            extraPageArgs.putStringArray("stat_list",
                    new String[]{"jdStock_7_201606202|31", "jdStock_7_201606202|32", "jdStock_7_201606202|33", "jdStock_7_201606202|34"});
        } else {
            extraPageArgs.putStringArray("stat_list",
                    new String[]{"jdStock_7_201606202|42", "jdStock_7_201606202|43", "jdStock_7_201606202|44", "jdStock_7_201606202|45"});
        }

        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());

        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
        // Only this setup puts "extra2", which bindViews places in extra_layout2 with this
        // fragment's own arguments. No expert page is set for this type.
        pageMap.put("extra2", new Page(IndustryRelatedFragment.class.getCanonicalName(), getArguments()));
    }

    /**
     * US stock tab fragments
     */
    private void setupUSStockPages() {
        // summary
        pageMap.put("summary", new Page(USDetailSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // US pages use "detail_news_type" 3 with "market_type" 2. Unlike the CN setups, no bundle
        // here is copied with putAll; each tab bundle is built from scratch.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 3);
        newsArgs.putInt("market_type", 2);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle baseInfoArgs = new Bundle();
        baseInfoArgs.putString("title_name", "基本资料");
        baseInfoArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockDetailBaseInfoFragment.class.getCanonicalName(), baseInfoArgs));

        Bundle fianceArgs = new Bundle();
        fianceArgs.putString("title_name", "财务信息");
        fianceArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockDetailFinanceInfoFragment.class.getCanonicalName(), fianceArgs));

        Bundle industryArgs = new Bundle();
        industryArgs.putString("title_name", "同行业");
        industryArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockDetailSameIndustryFragment.class.getCanonicalName(), industryArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "基本资料", "财务信息", "同行业"});
        // "tab_position" 1 is the base info tab in this list's order, and stat_list has four keys
        // for the four tabs.
        extraPageArgs.putInt("tab_position", 1);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putStringArray("stat_list", new String[]{
                "opt_ussokdtlNews_num", "opt_ussokdtlBd_num", "opt_ussokdtlFc_num", "opt_ussokdtlSid_num"});
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
    }

    /**
     * US ETF tab fragments
     */
    private void setupUSEtfPages() {
        // summary
        pageMap.put("summary", new Page(USETFSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // Same four-tab shape as the US stock setup, but with news type 5 and ETF-specific base
        // info, fund position and same-category fragments.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 5);
        newsArgs.putInt("market_type", 2);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle baseInfoArgs = new Bundle();
        baseInfoArgs.putString("title_name", "基本资料");
        baseInfoArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockETFBaseInfoFragment.class.getCanonicalName(), baseInfoArgs));

        Bundle fianceArgs = new Bundle();
        fianceArgs.putString("title_name", "基金仓位");
        fianceArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockDetailFundFragment.class.getCanonicalName(), fianceArgs));

        Bundle industryArgs = new Bundle();
        industryArgs.putString("title_name", "同类别");
        industryArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockETFSameCategoryFragment.class.getCanonicalName(), industryArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "基本资料", "基金仓位", "同类别"});
        extraPageArgs.putInt("tab_position", 1);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putStringArray("stat_list", new String[]{
                "mkt_usETFTabNews_num", "opt_usETFdtlBd_num", "opt_usETFdtlSc_num", "mkt_ETFHo_num"});

        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
    }

    /**
     * US Index tab fragments
     */
    private void setupUSIndexPages() {
        // summary
        pageMap.put("summary", new Page(USIndexSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // Three tabs: stat_list has three keys, and "tab_position" 0 selects the news tab by
        // default.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 5);
        newsArgs.putInt("market_type", 2);
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        Bundle baseInfoArgs = new Bundle();
        baseInfoArgs.putString("title_name", "简介");
        baseInfoArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockIndexIntroFragment.class.getCanonicalName(), baseInfoArgs));

        Bundle fianceArgs = new Bundle();
        fianceArgs.putString("title_name", "成份股");
        fianceArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(USStockIndexComponentStockFragment.class.getCanonicalName(), fianceArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "简介", "成份股"});
        extraPageArgs.putInt("tab_position", 0);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putStringArray("stat_list", new String[]{
                "mkt_usmktTabNews_num", "mkt_usmktBd_num", "jdStock_6_2016050410|39"});
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
    }

    /**
     * 港股股票 tab fragments
     */
    private void setupHKStockPages() {
        // summary
        pageMap.put("summary", new Page(HKSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // The HK news and notice fragments receive only a title and the model, with no news type
        // or market flags. The finance tab reuses this fragment's arguments.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(HKStockNewsFragment.class.getCanonicalName(), newsArgs));

        Bundle noticeArgs = new Bundle();
        noticeArgs.putString("title_name", "公告");
        noticeArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(HKStockNoticeFragment.class.getCanonicalName(), noticeArgs));

        Bundle baseInfoArgs = new Bundle();
        baseInfoArgs.putString("title_name", "简况");
        baseInfoArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(HKStockProfileFragment.class.getCanonicalName(), baseInfoArgs));
        extraPageList.add(new Page(HKStockFinanceFragment.class.getCanonicalName(), getArguments()));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况", "财务"});
        extraPageArgs.putInt("tab_position", 0);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
    }

    /**
     * 港股指数 tab fragments
     */
    private void setupHKIndexPages() {
        // summary
        pageMap.put("summary", new Page(HKStockIndexSummaryFragment.class.getCanonicalName(), getArguments()));

        // chart page
        pageMap.put("chart", new Page(ChartFragment.class.getCanonicalName(), getArguments()));

        // extra page
        ArrayList<Page> extraPageList = new ArrayList<>();
        // A single news tab, so title_list is a one-element array to match the one-element
        // page_list.
        Bundle newsArgs = new Bundle();

        newsArgs.putString("title_name", "新闻");
        newsArgs.putSerializable("detail_model", detailModel);

        extraPageList.add(new Page(HKIndexNewsFragment.class.getCanonicalName(), newsArgs));

        Bundle extraPageArgs = new Bundle();
        extraPageArgs.putParcelableArrayList("page_list", extraPageList);
        extraPageArgs.putStringArray("title_list", new String[]{"相关新闻"});
        extraPageArgs.putInt("tab_position", 0);
        extraPageArgs.putSerializable("detail_model", detailModel);
        extraPageArgs.putInt("tab_last_position", detailModel.getChartState().getExtraTabPosition());
        pageMap.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extraPageArgs));
    }

    public void onVisibilityChanged(boolean visible) {

    }

    // =====================长连接回调=====================

    @Override
    public void onMessageReceived(MessageType messageType, byte[] messageBytes) {
        // Called by LongConnClient for each of the three registered types. Each branch skips null
        // payloads, decodes the bytes into the matching message class and logs it when
        // LongConnLog.DEBUG is on. It then drops the message unless its uniqueCode equals
        // subscribeKey, because listeners are registered per message type rather than per stock.
        if (messageType == MessageType.TOPIC_MKT_PUSH) {
            if (messageBytes != null) {
                final MktPushMessage message = new MktPushMessage();
                message.decode(messageBytes);

                if (LongConnLog.DEBUG)
                    LongConnLog.log(message.toString());

                // Only the market push touches the summary, and that update is posted to the UI
                // thread. dispatchFragmentEvent below runs at once on the thread that delivered
                // the push, so children can receive event 1 before the summary has been rebound.
                if (this.subscribeKey.equals(message.uniqueCode)) {
                    // The summary bean is changed and bound on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // applyPushMessage must run before the two getSummaryData reads,
                            // because on the first push it creates the DataBean and installs it in
                            // the model.
                            applyPushMessage(message);
                            updateSummary(detailModel.getSummaryData());

                            if (chartFragment != null)
                                chartFragment.setSummary(detailModel.getSummaryData());
                        }
                    });

                    dispatchFragmentEvent(1, message);
                }
            }
        } else if (messageType == MessageType.TOPIC_MKT_TIMEDIV_PUSH) {
            if (messageBytes != null) {
                TimeDivPushMessage message = new TimeDivPushMessage();
                message.decode(messageBytes);

                if (LongConnLog.DEBUG)
                    LongConnLog.log(message.toString());

                if (this.subscribeKey.equals(message.uniqueCode)) {
                    // Time-division and five-day pushes leave the summary unchanged; they reach
                    // fragmentList only as event 1 with the decoded message.
                    dispatchFragmentEvent(1, message);
                }
            }
        } else if (messageType == MessageType.TOPIC_MKT_FIVEDAY_PUSH) {
            if (messageBytes != null) {
                FiveDayPushMessage message = new FiveDayPushMessage();
                message.decode(messageBytes);

                if (LongConnLog.DEBUG)
                    LongConnLog.log(message.toString());

                if (this.subscribeKey.equals(message.uniqueCode)) {
                    dispatchFragmentEvent(1, message);
                }
            }
        }
    }


    /**
     * Copies the pushed quote into the model's summary bean as formatted strings. count also
     * applies to the five buy and five sell volumes, not only to prices. A null changeRange is
     * formatted as a percent of 0. Fields not assigned here keep whatever value the existing bean
     * held.
     */
    private void applyPushMessage(MktPushMessage push) {
        // stock type "3" shows two decimal places, others three
        int count = "3".equals(stockType)
                ? 2
                : 3;

        USStockDetailSummaryBean.DataBean summary = detailModel.getSummaryData();

        // With no summary yet, a fresh DataBean is filled. The check at the end installs it in the
        // model only in that case, because an existing bean is edited in place and needs no second
        // set.
        if (summary == null)
            summary = new USStockDetailSummaryBean.DataBean();

        summary.current = NumberUtils.formatNumber(push.current, count);
        summary.change = NumberUtils.formatNumber(push.change, count);
        summary.changeRange = NumberUtils.formatPercent(push.changeRange == null ? 0 : push.changeRange.doubleValue());
        summary.high = NumberUtils.formatNumber(push.high, count);
        summary.low = NumberUtils.formatNumber(push.low, count);
        summary.buyPrice1 = NumberUtils.formatNumber(push.buyPrice1, count);
        summary.buyPrice2 = NumberUtils.formatNumber(push.buyPrice2, count);
        summary.buyPrice3 = NumberUtils.formatNumber(push.buyPrice3, count);
        summary.buyPrice4 = NumberUtils.formatNumber(push.buyPrice4, count);
        summary.buyPrice5 = NumberUtils.formatNumber(push.buyPrice5, count);
        summary.buyVolume1 = NumberUtils.formatNumber(push.buyVolume1, count);
        summary.buyVolume2 = NumberUtils.formatNumber(push.buyVolume2, count);
        summary.buyVolume3 = NumberUtils.formatNumber(push.buyVolume3, count);
        summary.buyVolume4 = NumberUtils.formatNumber(push.buyVolume4, count);
        summary.buyVolume5 = NumberUtils.formatNumber(push.buyVolume5, count);
        summary.sellPrice1 = NumberUtils.formatNumber(push.sellPrice1, count);
        summary.sellPrice2 = NumberUtils.formatNumber(push.sellPrice2, count);
        summary.sellPrice3 = NumberUtils.formatNumber(push.sellPrice3, count);
        summary.sellPrice4 = NumberUtils.formatNumber(push.sellPrice4, count);
        summary.sellPrice5 = NumberUtils.formatNumber(push.sellPrice5, count);
        summary.sellVolume1 = NumberUtils.formatNumber(push.sellVolume1, count);
        summary.sellVolume2 = NumberUtils.formatNumber(push.sellVolume2, count);
        summary.sellVolume3 = NumberUtils.formatNumber(push.sellVolume3, count);
        summary.sellVolume4 = NumberUtils.formatNumber(push.sellVolume4, count);
        summary.sellVolume5 = NumberUtils.formatNumber(push.sellVolume5, count);

        if (summary != detailModel.getSummaryData())
            detailModel.setSummaryData(summary);
    }

    /**
     * Null-safe, so data that arrives before bindViews has assigned the summary fragment still
     * updates the model without touching any view.
     */
    private void updateSummary(USStockDetailSummaryBean.DataBean summary) {
        if (summaryFragment != null) {
            summaryFragment.bindSummary(summary);
        }
    }

    /**
     * Called after each store into detailModel from the trade label or summary paths, so the
     * header title follows the latest data.
     */
    private void refreshHeader() {
        if (headerFragment != null) {
            headerFragment.updateTitle();
        }
    }

    // ===================== summary data =====================

    private StockDetailTask summaryLoadTask;

    /**
     * Follows the same cancel-then-replace pattern as loadTradeLabel. onSuccess returns early when
     * the bean or its data is null. Otherwise it stores the whole bean on the model, then
     * refreshes the header, the summary fragment and the chart, in that order, with the data part.
     */
    private void loadSummaryFromNetwork() {
        if (summaryLoadTask != null && summaryLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryLoadTask.cancelTask(true);
        }

        summaryLoadTask = new StockDetailTask(activity, false, detailModel.getStockCode(), false) {
            @Override
            public void onSuccess(USStockDetailSummaryBean summary) {
                if (summary == null || summary.data == null) {
                    return;
                }

                USStockDetailSummaryBean.DataBean summaryData = summary.data;

                detailModel.setSummary(summary);
                refreshHeader();
                updateSummary(summaryData);

                if (chartFragment != null)
                    chartFragment.setSummary(summaryData);
            }
        };
        summaryLoadTask.startTask();
    }

    @Override
    public void onDataUpdated(Object data) {
        // Callback from the summary fragment, registered in bindViews. Anything that is not a
        // USStockDetailSummaryBean is ignored. An accepted bean follows the same
        // store-then-refresh order as the network task, and summary.data is passed on as it is.
        if (data == null || !(data instanceof USStockDetailSummaryBean))
            return;

        USStockDetailSummaryBean summary = (USStockDetailSummaryBean) data;

        detailModel.setSummary(summary);
        refreshHeader();
        updateSummary(summary.data);

        if (chartFragment != null)
            chartFragment.setSummary(summary.data);
    }

    // ===================== Getters =====================

    public FooterFragment getFooterFragment() {
        // Null before bindViews runs; after that the footer exists for every supported type.
        return footerFragment;
    }

    public ChartFragment getChartFragment() {
        // Null until bindViews has assigned it.
        return chartFragment;
    }

    public MySwipeRefreshLayout getRefreshLayout() {
        // Null until onViewCreated has bound the views.
        return mRefreshLayout;
    }
}
