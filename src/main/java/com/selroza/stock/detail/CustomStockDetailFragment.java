/*
 * Builds a stock detail screen out of child fragments chosen by security type, and streams live
 * quotes into them. In onCreateView it reads the type and code from the arguments. It then fills a
 * map of Page descriptions, each a class name plus an argument bundle, for every slot the type
 * uses. onViewCreated turns those pages into fragments and places them, with a header and a
 * footer, into their containers in one transaction. While resumed it listens to three
 * long-connection push types for the converted code and writes matching quotes into the shared
 * StockDetailModel singleton before passing them on to the child fragments. A SummaryTask, started
 * by pull-to-refresh or a login change, loads the summary into the same singleton.
 */
package com.selroza.stock.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.listener.ChartCallback;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.stock.detail.listener.SummaryListener;
import com.selroza.stock.detail.fragment.frame.ChartFragment;
import com.selroza.stock.detail.fragment.frame.ExpertFragment;
import com.selroza.stock.detail.fragment.frame.ExtraFragment;
import com.selroza.stock.detail.fragment.frame.FooterFragment;
import com.selroza.stock.detail.fragment.frame.HeaderFragment;
import com.selroza.stock.detail.fragment.frame.MainFragment;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;
import com.selroza.stock.detail.fragment.impl.chart.FundDetailChartFragment;
import com.selroza.market.detail.custom.fragment.impl.fund.StockDetailFundFragment;
import com.selroza.stock.detail.fragment.impl.index.MarketChangeTopStockFragment;
import com.selroza.stock.detail.fragment.impl.news.NewsFragment;
import com.selroza.stock.detail.fragment.impl.news.ScoreFragment;
import com.selroza.stock.detail.fragment.impl.profile.ABStockProfileFragment;
import com.selroza.stock.detail.fragment.impl.profile.NationalDebtProfileFragment;
import com.selroza.stock.detail.fragment.impl.profile.ReverseRepoProfileFragment;
import com.selroza.stock.detail.fragment.impl.summary.ABSummaryFragment;
import com.selroza.stock.detail.fragment.impl.summary.FundSummaryFragment;
import com.selroza.stock.detail.fragment.impl.summary.IndexSummaryFragment;
import com.selroza.stock.detail.fragment.impl.summary.NationalDebtSummaryFragment;
import com.selroza.stock.detail.fragment.impl.summary.ReverseRepoSummaryFragment;
import com.selroza.stock.detail.model.Page;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.detail.util.StockDetailTracker;
import com.selroza.stock.fund.ui.fragment.StockDetailProfileFragment;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.OnPushListener;
import com.selroza.stock.longconn.api.message.FiveDayProto;
import com.selroza.stock.longconn.api.message.MarketProto;
import com.selroza.stock.longconn.api.message.TimeDivProto;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.LongConnManager;
import com.selroza.stock.selfselect.ui.fragment.StockDetailFinanceFragment;
import com.selroza.stock.usstocks.task.SummaryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as chart callback, summary listener and push listener for its children, so the children
 * report back here and this fragment routes data between them.
 */
public class CustomStockDetailFragment extends BaseFragment implements ChartCallback, SummaryListener, OnPushListener {
    private MySwipeRefreshLayout refreshLayout;
    private CustomDetailScrollView scrollView;
    /**
     * The header, summary and chart slots are package-visible. The header title is refreshed on
     * every chart tick and after each summary load.
     */
    HeaderFragment headerFragment;
    SummaryFragment summaryFragment;
    ChartFragment chartFragment;
    private ExpertFragment expertFragment;
    private MainFragment mainFragment;
    private ExtraFragment extraFragment;
    private FooterFragment footerFragment;

    /**
     * Raw type code from the arguments. It picks the setup method that fills pages and sets how
     * many decimal places pushed quotes get.
     */
    private String stockType;
    /**
     * Code after PriceColorUtils.convertCode. It is used for the topic subscriptions and to filter
     * pushed messages. The unconverted code is what goes into StockDetailModel and the child
     * bundles.
     */
    private String stockCode;

    /**
     * Holds only the latest load. loadData cancels an unfinished one before replacing it.
     */
    private SummaryTask dataTask;

    /**
     * Maps the slot keys summary, chart, expert, main and extra to Page objects. A key the current
     * type never puts gives a null fragment for that slot, and its container is not replaced.
     */
    private Map<String, Object> pages = new HashMap<String, Object>();

    /**
     * Child fragments that receive push data. It may hold nulls for slots the type lacks, and
     * notifyListeners skips those.
     */
    private List<DetailCallback> listeners = new ArrayList<DetailCallback>();

    /**
     * Returns null for a null page, so a missing slot carries through as a null fragment.
     * Otherwise it reuses a fragment the activity's manager already holds under the class name as
     * tag. Only when none is found does it create one with the page's bundle as arguments, so a
     * reused fragment keeps its earlier arguments.
     */
    private Fragment instantiateFragment(Page page) {
        if (page == null) {
            return null;
        }

        String name = page.className;
        Bundle args = page.args;

        // The lookup goes through the activity's support manager, the same manager initViews
        // commits to, not this fragment's child manager.
        Fragment fragment = ((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(mActivity, name, args);
        }
        return fragment;
    }

    /**
     * Calls each child in list order: summary, chart, main, extra, footer. It runs on the caller's
     * thread, which for pushes is whatever thread invokes onPushMessage.
     */
    private void notifyListeners(int what, Object obj) {
        for (DetailCallback l : listeners) {
            if (l == null) {
                continue;
            }

            l.onDetailUpdate(what, obj);
        }
    }

    /**
     * Copies a pushed quote into the summary bean held by StockDetailModel, reusing an existing
     * bean so that fields the push does not carry keep their loaded values. Current, change, high
     * and low are formatted, along with five levels each of bid and ask prices and volumes.
     */
    private void fillSummaryBean(MarketProto.StockQuote pi) {
        // The precision is 3 places for every type except "3", which gets 2. For example, type "0"
        // formats every price with 3 places.
        int decimalPlace = 3;
        if ("3".equals(stockType)) {// 国债
            decimalPlace = 2;
        }
        USStockDetailSummaryBean.DataBean bean = StockDetailModel.getInstance().getSummaryBean();
        if (bean == null) {
            bean = new USStockDetailSummaryBean.DataBean();
        }

        bean.current = FormatUtils.formatDecimal(pi.current, decimalPlace);
        bean.change = FormatUtils.formatDecimal(pi.change, decimalPlace);
        // A null change range is formatted as 0 rather than failing on unboxing.
        bean.changeRange = FormatUtils.formatRange(pi.changeRange != null ? pi.changeRange.doubleValue() : 0);
        bean.high = FormatUtils.formatDecimal(pi.high, decimalPlace);
        bean.low = FormatUtils.formatDecimal(pi.low, decimalPlace);
        bean.buyPrice1 = FormatUtils.formatDecimal(pi.buyPrice1, decimalPlace);
        bean.buyPrice2 = FormatUtils.formatDecimal(pi.buyPrice2, decimalPlace);
        bean.buyPrice3 = FormatUtils.formatDecimal(pi.buyPrice3, decimalPlace);
        bean.buyPrice4 = FormatUtils.formatDecimal(pi.buyPrice4, decimalPlace);
        bean.buyPrice5 = FormatUtils.formatDecimal(pi.buyPrice5, decimalPlace);

        // Volumes go through the same decimal formatting as prices, with the same number of
        // places.
        bean.buyVolume1 = FormatUtils.formatDecimal(pi.buyVolume1, decimalPlace);
        bean.buyVolume2 = FormatUtils.formatDecimal(pi.buyVolume2, decimalPlace);
        bean.buyVolume3 = FormatUtils.formatDecimal(pi.buyVolume3, decimalPlace);
        bean.buyVolume4 = FormatUtils.formatDecimal(pi.buyVolume4, decimalPlace);
        bean.buyVolume5 = FormatUtils.formatDecimal(pi.buyVolume5, decimalPlace);

        bean.sellPrice1 = FormatUtils.formatDecimal(pi.sellPrice1, decimalPlace);
        bean.sellPrice2 = FormatUtils.formatDecimal(pi.sellPrice2, decimalPlace);
        bean.sellPrice3 = FormatUtils.formatDecimal(pi.sellPrice3, decimalPlace);
        bean.sellPrice4 = FormatUtils.formatDecimal(pi.sellPrice4, decimalPlace);
        bean.sellPrice5 = FormatUtils.formatDecimal(pi.sellPrice5, decimalPlace);

        bean.sellVolume1 = FormatUtils.formatDecimal(pi.sellVolume1, decimalPlace);
        bean.sellVolume2 = FormatUtils.formatDecimal(pi.sellVolume2, decimalPlace);
        bean.sellVolume3 = FormatUtils.formatDecimal(pi.sellVolume3, decimalPlace);
        bean.sellVolume4 = FormatUtils.formatDecimal(pi.sellVolume4, decimalPlace);
        bean.sellVolume5 = FormatUtils.formatDecimal(pi.sellVolume5, decimalPlace);

        // A newly created bean is stored only when the model had none. An existing bean was
        // changed in place and needs no set.
        if (bean != StockDetailModel.getInstance().getSummaryBean()) {
            StockDetailModel.getInstance().setSummaryBean(bean);
        }
    }

    /**
     * Starts a fresh summary load, whose result comes back through onSummaryLoaded. An earlier
     * task that has not finished is cancelled first, so overlapping refreshes do not both deliver
     * results.
     */
    private void loadData() {
        if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {// 有任务还在进行中就取消
            dataTask.cancelTask(true);
        }

        // The task gets this fragment, the host activity and the converted stock code.
        dataTask = new DetailSummaryTask(this, getActivity(), stockCode);
        dataTask.startTask();
    }

    /**
     * Runs from onViewCreated, after readArguments has already filled pages in onCreateView.
     */
    private void setupViews(View root) {
        initViews(root);
    }

    /**
     * Called from onResume. Push listeners are added before the three subscriptions are sent.
     */
    private void startStreaming() {
        registerPushListeners();
        subscribeTopics();
    }

    /**
     * Wires pull-to-refresh and the scroll listener, then turns each Page into a fragment,
     * attaches the summary and chart callbacks, and commits every non-null fragment in one
     * transaction.
     */
    private void initViews(View root) {
        refreshLayout = (MySwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        scrollView = (CustomDetailScrollView) root.findViewById(R.id.scroll_view);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull gesture starts a new summary load. The indicator is turned off only
                // through setRefreshing(false).
                loadData();
            }
        });

        scrollView.setOnScrollListener(new DetailScrollListener(this));

        // These pages come from the setup method that readArguments picked. Keys this type never
        // put return null.
        Page summary = (Page) pages.get("summary");
        Page chart = (Page) pages.get("chart");
        Page expert = (Page) pages.get("expert");
        Page main = (Page) pages.get("main");
        Page extra = (Page) pages.get("extra");
        summaryFragment = (SummaryFragment) instantiateFragment(summary);
        // Summary and chart are used without a null check, so each type's setup must put both
        // pages, and every setup method here does.
        summaryFragment.setSummaryListener(this);
        chartFragment = (ChartFragment) instantiateFragment(chart);
        chartFragment.setChartCallback(this);
        expertFragment = (ExpertFragment) instantiateFragment(expert);
        mainFragment = (MainFragment) instantiateFragment(main);
        extraFragment = (ExtraFragment) instantiateFragment(extra);

        // Header and footer are the same for every type and carry no arguments.
        headerFragment = (HeaderFragment) instantiateFragment(new Page(HeaderFragment.class.getCanonicalName(), null));
        footerFragment = (FooterFragment) instantiateFragment(new Page(FooterFragment.class.getCanonicalName(), null));

        FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager()
                .beginTransaction();
        // The null checks let a type leave a slot out. Types "3" and "6" put neither expert nor
        // main, and types "2" and "4" put no main, so those containers are left as they were.
        if (summaryFragment != null) {
            transaction.replace(R.id.summary_layout, summaryFragment);
        }

        if (chartFragment != null) {
            transaction.replace(R.id.chart_layout, chartFragment);
        }

        if (expertFragment != null) {
            transaction.replace(R.id.expert_layout, expertFragment);
        }

        if (mainFragment != null) {
            transaction.replace(R.id.main_layout, mainFragment);
        }

        if (extraFragment != null) {
            transaction.replace(R.id.extra_layout, extraFragment);
        }

        if (headerFragment != null) {
            transaction.replace(R.id.header_layout, headerFragment);
        }

        if (footerFragment != null) {
            transaction.replace(R.id.footer_layout, footerFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved. The cost is that this transaction can be lost on restore.
        transaction.commitAllowingStateLoss();

        // The listener list is rebuilt only after every fragment field is assigned, so it holds
        // the current instances.
        registerChildFragments();
    }

    /**
     * Mirrors startStreaming and is called from onPause. Listeners are removed first, then the
     * three topics are unsubscribed.
     */
    private void stopStreaming() {
        unregisterPushListeners();
        unsubscribeTopics();
    }

    /**
     * Registers for exactly the three message types that onPushMessage decodes. Anything else
     * would land in its default branch.
     */
    private void registerPushListeners() {
        LongConnManager.getInstance().addListener(MessageType.TOPIC_MKT_PUSH, this);
        LongConnManager.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().addListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    private void unregisterPushListeners() {
        LongConnManager.getInstance().removeListener(MessageType.TOPIC_MKT_PUSH, this);
        LongConnManager.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, this);
        LongConnManager.getInstance().removeListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, this);
    }

    /**
     * Each subscription pairs a business key with a subscribe message type and the converted code.
     * unsubscribeTopics sends the same keys and code with the matching unsubscribe types.
     */
    private void subscribeTopics() {
        LongConnManager.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, stockCode);
        LongConnManager.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, stockCode);
        LongConnManager.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, stockCode);
    }

    private void unsubscribeTopics() {
        LongConnManager.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, stockCode);
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, stockCode);
        LongConnManager.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, stockCode);
    }

    /**
     * Clears first, so rebuilding the views does not add duplicates. Header and expert are never
     * added, so they never receive onDetailUpdate.
     */
    private void registerChildFragments() {
        listeners.clear();
        listeners.add(summaryFragment);
        listeners.add(chartFragment);
        listeners.add(mainFragment);
        listeners.add(extraFragment);
        listeners.add(footerFragment);
    }

    /**
     * Removes the same five references registerChildFragments added. Called from onDestroy.
     */
    private void removeChildFragments() {
        listeners.remove(summaryFragment);
        listeners.remove(chartFragment);
        listeners.remove(mainFragment);
        listeners.remove(extraFragment);
        listeners.remove(footerFragment);
    }

    /**
     * 根据类型读取相关数据
     */
    private void readArguments() {
        // The order here matters. The setup methods read the stock code back from StockDetailModel
        // for their bundles, onCreate has just cleared that model, and so the code must be stored
        // before setupPagesByType runs.
        stockType = getArguments().getString("appStockType");
        String sCode = getArguments().getString("stockCode");
        // The converted code stays in this fragment for subscriptions and push matching, while the
        // raw code goes to the model.
        stockCode = PriceColorUtils.convertCode(sCode);
        StockDetailModel.getInstance().setStockCode(sCode);
        StockDetailModel.getInstance().setStockType(stockType);
        setupPagesByType();
    }

    /**
     * Picks one setup method by type code. A code with no branch, such as "5", leaves pages empty.
     */
    @SuppressWarnings("unchecked")
    private void setupPagesByType() {
        if ("0".equals(stockType)) {// A股
            setupAStockPages();
        } else if ("1".equals(stockType)) {// B股
            setupBStockPages();
        } else if ("2".equals(stockType)) {// 基金
            setupFundPages();
        } else if ("3".equals(stockType)) {// 国债
            setupNationalDebtPages();
        } else if ("4".equals(stockType)) {// 指数
            setupIndexPages();
        } else if ("6".equals(stockType)) {// 国债逆回购
            setupReverseRepoPages();
        }
    }

    /**
     * A股
     */
    @SuppressWarnings("unchecked")
    private void setupAStockPages() {
        // Types "0" and "1" fill all five slots. Their main slot holds four tabs and their extra
        // slot holds three.
        Page summary = new Page(ABSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> mainPages = new ArrayList<Page>();

        // The notice and report bundles copy this one with putAll and override only the title and
        // detail_news_type (1 and 2). Any key added here therefore reaches all three news tabs.
        Bundle newsBundle = new Bundle();
        newsBundle.putString("title_name", "新闻");
        newsBundle.putBoolean("is_notice", true);
        newsBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        newsBundle.putInt("detail_news_type", 0);
        newsBundle.putInt("market_type", 0);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), newsBundle));

        Bundle noticeBundle = new Bundle();
        noticeBundle.putAll(newsBundle);
        noticeBundle.putString("title_name", "公告");
        noticeBundle.putInt("detail_news_type", 1);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), noticeBundle));

        Bundle reportBundle = new Bundle();
        reportBundle.putAll(newsBundle);
        reportBundle.putString("title_name", "研报");
        reportBundle.putInt("detail_news_type", 2);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), reportBundle));

        // The score tab gets only a title, with no stock code.
        Bundle scoreBundle = new Bundle();
        scoreBundle.putString("title_name", "评分");
        mainPages.add(new Page(ScoreFragment.class.getCanonicalName(), scoreBundle));

        // title_list and stat_list each have one entry per page, in page_list order. Adding a tab
        // means extending all three.
        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", mainPages);
        main.putStringArray("title_list", new String[] {
                "新闻", "公告", "研报", "评分"
        });
        main.putStringArray("stat_list", new String[]{
                "opt_sokdtlNewsTab_num",
                "opt_sokdtlNotTab_num",
                "opt_sokdtlRsrTab_num",
                "opt_sokdtlSr_num"
        });
        // Both tab sets for this type use tab_position 0, while the types "2", "3" and "6" extra
        // slot uses 2.
        main.putInt("tab_position", 0);

        pages.put("main", new Page(MainFragment.class.getCanonicalName(), main));

        ArrayList<Page> extraPages = new ArrayList<Page>();
        extraPages.add(new Page(ABStockProfileFragment.class.getCanonicalName(), null));

        // isStockB is the only difference from the type "1" setup, which passes true.
        Bundle zijinBundle = new Bundle();
        zijinBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        zijinBundle.putBoolean("isStockB", false);
        extraPages.add(new Page(StockDetailFundFragment.class.getCanonicalName(), zijinBundle));

        extraPages.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), null));

        Bundle extra = new Bundle();
        extra.putParcelableArrayList("page_list", extraPages);
        extra.putStringArray("title_list", new String[] {
                "简况", "资金", "财务"
        });
        extra.putStringArray("stat_list", new String[]{
                "stock_jk_num",
                "opt_sokdtlCpl_num",
                "stock_cw_num"
        });
        extra.putInt("tab_position", 0);

        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extra));

        // Chart and expert use the base fragment classes with no arguments.
        Page chart = new Page(ChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);

        Page expert = new Page(ExpertFragment.class.getCanonicalName(), null);
        pages.put("expert", expert);
    }

    /**
     * B股
     */
    @SuppressWarnings("unchecked")
    private void setupBStockPages() {
        // Matches setupAStockPages line for line except that the fund-tab bundle sets isStockB to
        // true. A change to the shared layout has to be made in both methods.
        Page summary = new Page(ABSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> mainPages = new ArrayList<Page>();

        Bundle newsBundle = new Bundle();
        newsBundle.putString("title_name", "新闻");
        newsBundle.putBoolean("is_notice", true);
        newsBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        newsBundle.putInt("detail_news_type", 0);
        newsBundle.putInt("market_type", 0);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), newsBundle));

        Bundle noticeBundle = new Bundle();
        noticeBundle.putAll(newsBundle);
        noticeBundle.putString("title_name", "公告");
        noticeBundle.putInt("detail_news_type", 1);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), noticeBundle));

        Bundle reportBundle = new Bundle();
        reportBundle.putAll(newsBundle);
        reportBundle.putString("title_name", "研报");
        reportBundle.putInt("detail_news_type", 2);
        mainPages.add(new Page(NewsFragment.class.getCanonicalName(), reportBundle));

        Bundle scoreBundle = new Bundle();
        scoreBundle.putString("title_name", "评分");
        mainPages.add(new Page(ScoreFragment.class.getCanonicalName(), scoreBundle));

        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", mainPages);
        main.putStringArray("title_list", new String[] {
                "新闻", "公告", "研报", "评分"
        });
        main.putStringArray("stat_list", new String[]{
                "opt_sokdtlNewsTab_num",
                "opt_sokdtlNotTab_num",
                "opt_sokdtlRsrTab_num",
                "opt_sokdtlSr_num"
        });
        main.putInt("tab_position", 0);

        pages.put("main", new Page(MainFragment.class.getCanonicalName(), main));

        ArrayList<Page> extraPages = new ArrayList<Page>();
        extraPages.add(new Page(ABStockProfileFragment.class.getCanonicalName(), null));

        Bundle zijinBundle = new Bundle();
        zijinBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        zijinBundle.putBoolean("isStockB", true);
        extraPages.add(new Page(StockDetailFundFragment.class.getCanonicalName(), zijinBundle));

        extraPages.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), null));

        Bundle extra = new Bundle();
        extra.putParcelableArrayList("page_list", extraPages);
        extra.putStringArray("title_list", new String[] {
                "简况", "资金", "财务"
        });
        extra.putStringArray("stat_list", new String[]{
                "stock_jk_num",
                "opt_sokdtlCpl_num",
                "stock_cw_num"
        });
        extra.putInt("tab_position", 0);

        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), extra));

        Page chart = new Page(ChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);

        Page expert = new Page(ExpertFragment.class.getCanonicalName(), null);
        pages.put("expert", expert);
    }

    /**
     * 基金
     */
    @SuppressWarnings("unchecked")
    private void setupFundPages() {
        // Type "2" has no main slot. Its three tabs go into the extra slot, and it uses its own
        // summary and chart classes.
        Page summary = new Page(FundSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> tempPages = new ArrayList<Page>();

        Bundle newsBundle = new Bundle();
        newsBundle.putString("title_name", "新闻");
        newsBundle.putBoolean("is_notice", true);
        newsBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        newsBundle.putInt("detail_news_type", 0);
        newsBundle.putInt("market_type", 0);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), newsBundle));

        // As in the stock setups, this copies the news bundle and changes only the title and
        // detail_news_type, here to 1.
        Bundle noticeBundle = new Bundle();
        noticeBundle.putAll(newsBundle);
        noticeBundle.putString("title_name", "公告");
        noticeBundle.putInt("detail_news_type", 1);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), noticeBundle));

        Bundle profileBundle = new Bundle();
        profileBundle.putString("title_name", "简况");
        tempPages.add(new Page(StockDetailProfileFragment.class.getCanonicalName(), profileBundle));

        // This tab bundle sets tab_position 2 instead of 0 and passes no stat_list.
        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", tempPages);
        main.putStringArray("title_list", new String[] {
                "新闻", "公告", "简况"
        });
        main.putInt("tab_position", 2);

        // Stored under the extra key, so this three-tab bundle goes to the ExtraFragment and the
        // main container is never filled for this type.
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), main));

        // FundDetailChartFragment has to be a ChartFragment subtype, because initViews casts the
        // chart slot to ChartFragment.
        Page chart = new Page(FundDetailChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);

        Page expert = new Page(ExpertFragment.class.getCanonicalName(), null);
        pages.put("expert", expert);
    }

    /**
     * 指数
     */
    @SuppressWarnings("unchecked")
    private void setupIndexPages() {
        // Type "4" fills summary, extra, chart and expert. Its extra slot holds three
        // MarketChangeTopStockFragment pages that differ only in detailType 1, 2 and 3.
        Page summary = new Page(IndexSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> tempPages = new ArrayList<Page>();

        // This local stockCode shadows the field, so these bundles get the unconverted code from
        // the model, not the converted field value.
        String stockCode = StockDetailModel.getInstance().getStockCode();

        Bundle gainArgs = new Bundle();
        gainArgs.putString("stockCode", stockCode);
        gainArgs.putInt("detailType", 1);
        tempPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), gainArgs));

        Bundle lossArgs = new Bundle();
        lossArgs.putString("stockCode", stockCode);
        lossArgs.putInt("detailType", 2);
        tempPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), lossArgs));

        Bundle turnoverArgs = new Bundle();
        turnoverArgs.putString("stockCode", stockCode);
        turnoverArgs.putInt("detailType", 3);
        tempPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), turnoverArgs));

        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", tempPages);
        main.putStringArray("title_list", new String[] {
                "成份股涨幅", "成份股跌幅", "成份股换手率"
        });
        // The statistics keys depend on whether StockDetailTracker.isMarketIndex accepts the code.
        // Either way there are three keys, one per page.
        if (StockDetailTracker.isMarketIndex(stockCode)) {
            main.putStringArray("stat_list", new String[] {
                    "mkt_markdtlInclsok_num", "mkt_markdtlDeclsok_num", "mkt_markdtlTorsok_num"
            });
        } else {
            main.putStringArray("stat_list", new String[] {
                    "jdStock_6_2016050410|43", "jdStock_6_2016050410|44", "jdStock_6_2016050410|45"
            });
        }
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), main));

        Page chart = new Page(ChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);

        Page expert = new Page(ExpertFragment.class.getCanonicalName(), null);
        pages.put("expert", expert);
    }

    /**
     * 国债
     */
    @SuppressWarnings("unchecked")
    private void setupNationalDebtPages() {
        // Type "3" builds the same three-tab extra slot as type "2", with its own summary and
        // profile classes. It puts no expert page, so the expert container is not filled.
        Page summary = new Page(NationalDebtSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> tempPages = new ArrayList<Page>();

        Bundle newsBundle = new Bundle();
        newsBundle.putString("title_name", "新闻");
        newsBundle.putBoolean("is_notice", true);
        newsBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        newsBundle.putInt("detail_news_type", 0);
        newsBundle.putInt("market_type", 0);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), newsBundle));

        Bundle noticeBundle = new Bundle();
        noticeBundle.putAll(newsBundle);
        noticeBundle.putString("title_name", "公告");
        noticeBundle.putInt("detail_news_type", 1);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), noticeBundle));

        Bundle profileBundle = new Bundle();
        profileBundle.putString("title_name", "简况");
        tempPages.add(new Page(NationalDebtProfileFragment.class.getCanonicalName(), profileBundle));

        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", tempPages);
        main.putStringArray("title_list", new String[] {
                "新闻", "公告", "简况"
        });
        main.putInt("tab_position", 2);

        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), main));

        // Uses the base ChartFragment, unlike type "2".
        Page chart = new Page(ChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);
    }

    /**
     * 国债逆回购
     */
    @SuppressWarnings("unchecked")
    private void setupReverseRepoPages() {
        // Type "6" matches type "3" page for page, using its own summary and profile fragments.
        // Like type "3", it puts no expert or main page.
        Page summary = new Page(ReverseRepoSummaryFragment.class.getCanonicalName(), null);
        pages.put("summary", summary);

        ArrayList<Page> tempPages = new ArrayList<Page>();

        Bundle newsBundle = new Bundle();
        newsBundle.putString("title_name", "新闻");
        newsBundle.putBoolean("is_notice", true);
        newsBundle.putString("stockCode", StockDetailModel.getInstance().getStockCode());
        newsBundle.putInt("detail_news_type", 0);
        newsBundle.putInt("market_type", 0);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), newsBundle));

        Bundle noticeBundle = new Bundle();
        noticeBundle.putAll(newsBundle);
        noticeBundle.putString("title_name", "公告");
        noticeBundle.putInt("detail_news_type", 1);
        tempPages.add(new Page(NewsFragment.class.getCanonicalName(), noticeBundle));

        Bundle profileBundle = new Bundle();
        profileBundle.putString("title_name", "简况");
        tempPages.add(new Page(ReverseRepoProfileFragment.class.getCanonicalName(), profileBundle));

        Bundle main = new Bundle();
        main.putParcelableArrayList("page_list", tempPages);
        main.putStringArray("title_list", new String[] {
                "新闻", "公告", "简况"
        });
        main.putInt("tab_position", 2);

        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), main));

        Page chart = new Page(ChartFragment.class.getCanonicalName(), null);
        pages.put("chart", chart);
    }

    /**
     * Clears the shared StockDetailModel before readArguments fills it again, so values from an
     * earlier detail screen do not carry over.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StockDetailModel.getInstance().clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the root.
        View root = inflater.inflate(R.layout.fragment_stock_detail, null);

        // Arguments are read here, before onViewCreated, because setupViews needs the pages map
        // already filled.
        readArguments();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    /**
     * Clears the model, removes the push listeners and the child listener entries, and cancels any
     * load. Topic unsubscription has already happened in onPause, which runs before onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        StockDetailModel.getInstance().clear();

        unregisterPushListeners();

        removeChildFragments();

        // cancel(true) is AsyncTask's own cancel, which may interrupt the background thread if it
        // is running.
        if (dataTask != null) {
            dataTask.cancel(true);
        }
    }

    /**
     * Event bus callback, received only between onResume and onPause. When the long connection is
     * down, the chart is destroyed.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NetworkStateEvent event) {
        if (!LongConnManager.getInstance().isConnected() && chartFragment != null) {// 长连接未连接时销毁图表
            chartFragment.destroyChart();
        }
    }

    /**
     * Acts only while StockDetailModel reports trading. The chart is resumed first. With a live
     * connection the summary is reloaded; otherwise the chart is paused again, so without a
     * connection the net result is a paused chart.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginStateEvent event) {
        if (StockDetailModel.getInstance().isTrading()) {
            if (chartFragment != null) {
                chartFragment.resumeChart();
            }

            if (LongConnManager.getInstance().isConnected()) {
                loadData();
            } else {
                if (chartFragment != null) {
                    chartFragment.pauseChart();
                }
            }
        }
    }

    /**
     * Unregisters the event bus and stops streaming, so neither events nor pushes reach this
     * fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        EventBusUtil.unregister(this);

        ActivityLifecycleTracker.getInstance().pause();

        stopStreaming();
    }

    /**
     * Pairs with onPause. Each resume subscribes the three topics again for the current code.
     */
    @Override
    public void onResume() {
        super.onResume();

        EventBusUtil.register(this);

        ActivityLifecycleTracker.getInstance().resume();

        startStreaming();
    }

    /**
     * Only stopping is acted on, and a true value is ignored.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Chart tick callback: every tick refreshes the header title, and currentTime is not used.
     */
    @Override
    public void onTick(long currentTime) {
        if (headerFragment != null) {
            headerFragment.refreshTitle();
        }
    }

    /**
     * Called back by the summary fragment, which registered this fragment as its listener, and
     * hands the bean straight back to that fragment.
     */
    @Override
    public void onSummaryUpdated(USStockDetailSummaryBean.DataBean bean) {
        if (summaryFragment != null) {
            summaryFragment.updateSummary(bean);
        }
    }

    /**
     * Decodes each of the three subscribed message types with its proto class and drops null
     * bodies. Messages whose code differs from the converted stockCode are also dropped. The rest
     * go to the child fragments.
     */
    @Override
    public void onPushMessage(MessageType msgType, byte[] body) {
        switch (msgType) {
        case TOPIC_MKT_PUSH: {
            if (body != null) {
                MarketProto.StockQuote pi = new MarketProto.StockQuote();
                pi.parse(body);
                if (LongConnLog.enabled) {
                    LongConnLog.log(pi.toString());
                }
                // A push for another code is still parsed and possibly logged, but changes
                // nothing.
                if (stockCode.equals(pi.code)) {
                    fillSummaryBean(pi);
                    // The bean is filled on the calling thread, while the summary view update is
                    // posted to the UI thread. The posted runnable reads the bean from the model
                    // when it runs.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (summaryFragment != null) {
                                summaryFragment.updateSummary(StockDetailModel.getInstance().getSummaryBean());
                            }
                        }
                    });

                    // Children receive the parsed quote object, not the formatted bean.
                    notifyListeners(1, pi);// 通知到行情
                }
            }
            break;
        }
        case TOPIC_MKT_TIMEDIV_PUSH: {
            if (body != null) {
                TimeDivProto.MarketMessage pi = new TimeDivProto.MarketMessage();
                pi.parse(body);
                if (LongConnLog.enabled) {
                    LongConnLog.log(pi.toString());
                }
                if (stockCode.equals(pi.code)) {
                    // All three push types use what value 1, so only the object's class tells them
                    // apart.
                    notifyListeners(1, pi);
                }
            }
            break;
        }
        case TOPIC_MKT_FIVEDAY_PUSH: {
            if (body != null) {
                FiveDayProto.QuoteMessage pi = new FiveDayProto.QuoteMessage();
                pi.parse(body);
                if (LongConnLog.enabled) {
                    LongConnLog.log(pi.toString());
                }
                if (stockCode.equals(pi.code)) {
                    notifyListeners(1, pi);
                }
            }
            break;
        }
        // Any other message type is ignored.
        default:
            break;
        }
    }

    /**
     * Handles the SummaryTask result and ignores null or anything that is not a
     * USStockDetailSummaryBean. A bean is stored in the model, then the header title is refreshed
     * and the bean's data part is passed to the chart.
     */
    @Override
    public void onSummaryLoaded(Object obj) {
        if (obj == null) {
            return;
        }

        if (obj instanceof USStockDetailSummaryBean) {
            USStockDetailSummaryBean result = (USStockDetailSummaryBean) obj;
            StockDetailModel.getInstance().setSummary(result);
            headerFragment.refreshTitle();
            chartFragment.updateSummary(result.data);
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
