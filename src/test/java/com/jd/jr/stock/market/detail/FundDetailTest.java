package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.newfund.FundDividendFragment;
import com.jd.jr.stock.market.detail.newfund.FundNoticeFragment;
import com.jd.jr.stock.market.detail.newfund.InvestmentDistributionFrament;
import com.jd.jr.stock.market.detail.newfund.TradeDescriptionFragment;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeBean;
import com.jd.jr.stock.market.quotes.ui.activity.FundRankingActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * A fund tapped in the fund ranking (route gos with its "JJ-" code): the fund detail page with the stand-in's
 * net value, yield, returns by period, record, notices and dividends; a signed-in user's follow button puts the fund in the watchlist.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    private static String base;

    /** Starts the stand-in server and points the app at it. */
    private static void serve() {
        base = StubServer.start().baseUrl();
        System.setProperty("stock.server", base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication()); // the router starts pages from it
    }

    /** Opens the detail page the intent names and waits (30 s at most) until the view of the id shows text. */
    private static StockDetailContainerActivity open(Intent intent, int id) throws Exception {
        StockDetailContainerActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
        shown(activity, id);
        return activity;
    }

    /** Waits (30 s at most) until the view of the id shows text; returns it. */
    static TextView shown(StockDetailContainerActivity activity, int id) throws Exception {
        for (int i = 0; i < 600 && (activity.findViewById(id) == null || ((TextView) activity.findViewById(id)).getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return (TextView) activity.findViewById(id);
    }

    /** The sign-in outlives a test: it is undone. */
    @After
    public void signOut() {
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRankedFundOpensItsPageWithItsNetValueYieldAndReturns() throws Exception {
        serve();
        FundRankingActivity ranking = Robolectric.buildActivity(FundRankingActivity.class).setup().get();
        RecyclerView funds = null;
        for (int i = 0; i < 600 && (funds == null || funds.getAdapter().getItemCount() < 7); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View found = ranking.findViewById(R.id.fund_recycle);
            funds = found instanceof RecyclerView ? (RecyclerView) found : null;
        }
        funds.measure(1080, 1920);
        funds.layout(0, 0, 1080, 1920);
        funds.findViewHolderForAdapterPosition(0).itemView.performClick(); // the best fund of the month: 易方达中小盘
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        StockDetailContainerActivity activity = open(intent, R.id.tv_fund_ratio);
        TextView net = (TextView) activity.findViewById(R.id.tv_tag_2_text), yield = (TextView) activity.findViewById(R.id.tv_fund_ratio);
        assertFalse(activity.isFinishing());
        assertEquals("易方达中小盘", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.1781", net.getText().toString()); // the last of data/market-funds.json's nets
        // the yield chart shows under its tabs
        com.selroza.stock.app.OnScreen.assertShown(activity, activity.findViewById(R.id.line_chart_profit));
        String netLabel = ((TextView) activity.findViewById(R.id.tv_tag_2)).getText().toString();
        assertTrue(netLabel, netLabel.endsWith("(2026-11-25)") && !netLabel.contains("$")); // its date
        // the day's change, in percent, on one line
        TextView change = (TextView) activity.findViewById(R.id.tv_tag_1_text), percent = (TextView) activity.findViewById(R.id.tv_tag);
        assertEquals("+0.23%", change.getText() + "" + percent.getText());
        assertEquals(top(change), top(percent));
        // the footer's 评论 beside the others, under the chart's periods
        com.selroza.stock.app.OnScreen.assertShown(activity, activity.findViewById(R.id.fl_comment));
        assertEquals("评论", texts(activity.findViewById(R.id.fl_comment)).get(0));
        View periods = activity.findViewById(R.id.rg_period_layout);
        com.selroza.stock.app.OnScreen.assertShown(activity, periods);
        assertTrue(top(periods) + periods.getHeight() <= top(activity.findViewById(R.id.ll_bottom_layout)));
        assertEquals("+8.48%", yield.getText().toString()); // the month: 21 trading days, 1.1781 against 1.0860
        // the chart's second tab, the real-time value: the last day's estimate, 1.1781 against the day before's 1.1754
        TextView real = null;
        View chart = null;
        for (int i = 0; i < 600 && (real == null || real.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            chart = ((FragmentStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_chart)).getAdapter()).getItem(1).getView();
            real = chart == null ? null : (TextView) chart.findViewById(R.id.tv_real_value);
        }
        assertEquals("1.1781 +0.23%", real.getText() + " " + ((TextView) chart.findViewById(R.id.tv_value_ratio)).getText());
        RecyclerView returns = (RecyclerView) activity.findViewById(R.id.rlv_target);
        for (int i = 0; i < 600 && returns.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("近1周", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_period)).getText().toString());
        assertEquals("+3.87%", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_value_ratio)).getText().toString());
        assertEquals("1/2", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_sort)).getText().toString()); // best of the two stock funds
        // the record tab: the size is the shares times the last net value; the company's funds in the data
        assertEquals("116.16亿元", shown(activity, R.id.tv_fund_scale).getText().toString()); // 98.6亿份 x 1.1781
        // the notices tab: the server's first type (all), the fund's notices newest first
        assertEquals("全部公告", shown(activity, R.id.tv_filter).getText().toString());
        FundNoticeFragment notices = null;
        for (Fragment page : ((ExtraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extra_layout)).getChildFragmentManager().getFragments()) {
            if (page instanceof FundNoticeFragment) notices = (FundNoticeFragment) page;
        }
        RecyclerView list = (RecyclerView) notices.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 4; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(4, list.getAdapter().getItemCount()); // 110011's notices in data/market-fund-records.json
        FundNoticeBean.Notice newest = (FundNoticeBean.Notice) ((AbstractRecyclerAdapter<?>) list.getAdapter()).getItemAtPosition(0);
        assertEquals("2026-11-02", newest.noticeTime);
        // the dividends tab (the last): the payout per ten shares, newest first
        ExtraFragment tabs = (ExtraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extra_layout);
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        FundDividendFragment dividends = null;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof FundDividendFragment) dividends = (FundDividendFragment) page;
        }
        list = (RecyclerView) dividends.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("每10份派0.80元", ((FundDividendBean.Dividend) ((AbstractRecyclerAdapter<?>) list.getAdapter()).getItemAtPosition(0)).tenPayoutRate);
    }

    /** Opens the fund's page as the fund search routes it, turns to the tab and returns its list once it holds the server's sections, laid out. */
    private static RecyclerView tab(String fundCode, int index, Class<? extends Fragment> type) throws Exception {
        serve();
        String skip = RouterBuilder.create().params().group("gos").id(fundCode).type("8").build();
        Router.getInstance().route(RouterPaths.path("gos")).withParam("key_skip_param", skip).navigate();
        StockDetailContainerActivity activity = open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), R.id.tv_title);
        return tab(activity, index, type, R.id.investment_recycle, 1);
    }

    /** Turns the fund page's tabs to the index and returns the list (of the id) of the page of the type once it holds n rows, laid out. */
    static RecyclerView tab(StockDetailContainerActivity activity, int index, Class<? extends Fragment> type, int listId, int n) throws Exception {
        ExtraFragment tabs = (ExtraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extra_layout);
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(index);
        RecyclerView list = null;
        for (int i = 0; i < 600 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < n); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) list = (RecyclerView) page.getView().findViewById(listId);
            }
        }
        return laidOut(list);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void theInvestmentTabListsTheStocksOfTheFundsLastQuarter() throws Exception {
        RecyclerView stocks = laidOut((RecyclerView) tab("JJ-110011", 1, InvestmentDistributionFrament.class).getChildAt(0).findViewById(R.id.fund_stock_recy));
        // data/market-fund-holdings.json's fourth quarter at the last closes: the share of the assets and its change since the third
        assertEquals("[贵州茅台, +0.35%, 66.00%, +1.09%]", texts(stocks.getChildAt(0)).toString());
        assertEquals("[平安银行, +3.44%, 3.89%, 新增]", texts(stocks.getChildAt(2)).toString());
        // a bond fund's section of bonds (217022 holds the national debt 16国债19)
        RecyclerView bonds = laidOut((RecyclerView) tab("JJ-217022", 1, InvestmentDistributionFrament.class).getChildAt(1).findViewById(R.id.fund_bond_recy));
        assertEquals("[16国债19, 86.59%, +4.31%]", texts(bonds.getChildAt(0)).toString());
        // an index fund opened as search opens it: 招商中证白酒's third quarter
        assertEquals("[贵州茅台, +0.35%, 50.05%, +1.96%]", texts(laidOut((RecyclerView) tab("JJ-161725", 1, InvestmentDistributionFrament.class).getChildAt(0).findViewById(R.id.fund_stock_recy)).getChildAt(0)).toString());
    }

    @Test
    public void theTradeTabShowsTheBuyAndSellFeesOfTheFundsType() throws Exception {
        RecyclerView sections = tab("JJ-217022", 2, TradeDescriptionFragment.class); // a bond fund
        List<String> buy = texts(laidOut((RecyclerView) sections.getChildAt(0).findViewById(R.id.trade_recy)));
        List<String> sell = texts(laidOut((RecyclerView) sections.getChildAt(1).findViewById(R.id.trade_recy)));
        assertTrue(buy.toString(), buy.containsAll(Arrays.asList("100万以下", "0.80%", "500万以上", "1000元/笔")));
        assertTrue(sell.toString(), sell.containsAll(Arrays.asList("7天-30天", "0.10%")));
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void theFollowButtonPutsTheFundInTheUsersWatchlist() throws Exception {
        serve();
        PersonalServer.signInDemoUser();
        String skip = RouterBuilder.create().params().group("gos").id("JJ-161725").type("8").build(); // as the fund search opens it
        Router.getInstance().route(RouterPaths.path("gos")).withParam("key_skip_param", skip).navigate();
        StockDetailContainerActivity activity = open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), R.id.tv_title);
        TextView follow = (TextView) activity.findViewById(R.id.tv_add_select);
        assertEquals(activity.getString(R.string.text_add_select), follow.getText().toString());

        activity.findViewById(R.id.rl_add_select).performClick();
        for (int i = 0; i < 600 && !follow.getText().toString().equals(activity.getString(R.string.text_delete_select)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(activity.getString(R.string.text_delete_select), follow.getText().toString());
        try (InputStream in = new URL(base + "group/relation/getGroups?userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8")).openStream();
             Scanner watchlist = new Scanner(in, "UTF-8")) {
            assertTrue(watchlist.useDelimiter("\\A").next().contains("JJ-161725"));
        }
    }
}
