package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.ui.activity.StockChartLandscapeActivity;
import com.jd.jr.stock.market.chart.view.KChartView;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detailtab.StockDetailTabBuilder;
import com.selroza.stock.longconn.api.b.StockPush;
import com.jd.jr.stock.market.detail.newfund.FundDividendFragment;
import com.jd.jr.stock.market.detail.newfund.FundNoticeFragment;
import com.jd.jr.stock.market.detail.newfund.InvestmentDistributionFrament;
import com.jd.jr.stock.market.detail.newfund.TradeDescriptionFragment;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeBean;
import com.jd.jr.stock.market.config.MarketConfig;
import com.selroza.stock.app.JApplication;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.frame.app.AppApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/** A stock's detail page opened by the search page's jump (route gos): title and quote from the stand-in server; its footer follows the stock. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    /** The detail page of an A-share as the search page's jump opens it. */
    private static StockDetailContainerActivity open(String code) {
        return open(code, "0");
    }

    private static StockDetailContainerActivity open(String code, String stockType) {
        return page(code, stockType).get();
    }

    private static ActivityController<StockDetailContainerActivity> page(String code, String stockType) {
        serve();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode(code).setStockType(stockType).toJson();
        assertTrue(Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from));
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup();
    }

    @Test
    public void theSearchJumpOpensTheStocksDetailWithTheServersQuote() throws Exception {
        // one post on the stock's discussion, from its page opened by search ("CN-SH-600519"): the footer's 评论 counts it on the page the market tab opens
        new URL(StubServer.start().baseUrl() + "post/publishPosts.html?creatorSrc=CN-SH-600519&content=" + URLEncoder.encode("看好", "UTF-8")).openStream().close();
        StockDetailContainerActivity activity = open("SH600519");
        TextView price = null, comments = null;
        for (int i = 0; i < 600 && (price == null || price.getText().length() == 0 || comments.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            price = (TextView) activity.findViewById(R.id.tv_stock_detail_current);
            comments = (TextView) activity.findViewById(R.id.tv_pinglun_count);
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        assertEquals("1276.54", price.getText().toString()); // the last close of data/market.json
        assertEquals("1", comments.getText().toString());
        OnScreen.assertShown(activity, comments);
        assertTrue(((TextView) activity.findViewById(R.id.tv_stock_detail_change)).getText().toString().startsWith("+"));
        assertEquals("+0.35%", ((TextView) activity.findViewById(R.id.tv_stock_detail_change_range)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_stock_detail_title_main)).getText().toString().startsWith("贵州茅台"));
        // the rows under the price: the volume (8849500 shares) in lots, the turnover rate over the float shares, the day's range in percent
        List<String> info = texts(activity.findViewById(R.id.detail_normal_info), new ArrayList<>());
        assertEquals("8.85万", info.get(info.indexOf("成交量") + 1));
        assertEquals("0.7%", info.get(info.indexOf("换手率") + 1));
        assertEquals("1.46%", info.get(info.indexOf("振幅") + 1));
        assertEquals("1.99", info.get(info.indexOf("量比") + 1)); // the day's volume over the five days before's mean
        // the page shows them: the title, the price, the chart's tabs and the footer's worded buttons
        for (int id : new int[]{R.id.tv_stock_detail_title_main, R.id.tv_stock_detail_current, R.id.chartStockTabLayout, R.id.sliding_tab, R.id.ll_gengduo_layout}) {
            OnScreen.assertShown(activity, activity.findViewById(id));
        }
        assertTrue(texts(activity.findViewById(R.id.ll_bottom_main_layout), new ArrayList<>()).contains("更多"));
    }

    /** With the minute-K tab on (the connect info's minK), its tab opens the list of its periods; a picked period titles the tab on one line and gets its minute candles. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title's lines as the phone breaks them
    public void theMinuteKTabOpensItsPeriodList() throws Exception {
        MarketConfig.minK = "1";
        try {
            StockDetailContainerActivity activity = open("SH600519");
            View tab = null;
            for (int i = 0; i < 600 && tab == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                ArrayList<View> found = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(found, "分钟", View.FIND_VIEWS_WITH_TEXT);
                tab = found.isEmpty() ? null : found.get(0);
            }
            tab.performClick();
            ShadowLooper.idleMainLooper();
            ListView periods = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
            assertEquals("5分钟", ((TextView) periods.getAdapter().getView(0, null, periods).findViewById(R.id.textView)).getText().toString());
            // a period picked, its chart drawn: the tabs stay on the screen to switch back
            periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
            KChartView chart = null;
            for (int i = 0; i < 600 && barMinutes(chart) != 15; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                chart = shownKChart(activity.getWindow().getDecorView());
            }
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, "日K", View.FIND_VIEWS_WITH_TEXT);
            OnScreen.assertShown(activity, found.get(0));
            assertEquals("15分钟", ((TextView) tab).getText().toString());
            assertEquals(1, ((TextView) tab).getLineCount());
            assertEquals(15, barMinutes(chart)); // minute candles, a bar each 15 minutes

        } finally {
            MarketConfig.minK = null;
        }
    }

    /**
     * A money fund (security type 9): its seven-day annual yield and income per 10,000 shares, and its two charts of the month (data/market-funds.json's incomes);
     * its returns, record, investment, trade, notice and dividend tabs, and a signed-in user's follow button.
     */
    @Test
    public void aMoneyFundShowsItsSevenDayYieldAndIncomePer10000Shares() throws Exception {
        serve();
        PersonalServer.signInDemoUser();
        StockDetailContainerActivity activity = open("JJ-000198", "9");
        LineChart[] charts = new LineChart[2];
        for (int i = 0; i < 600 && (charts[0] == null || charts[0].getLineData() == null || charts[1] == null || charts[1].getLineData() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_chart);
            for (int k = 0; pager != null && k < 2; k++) {
                View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(k).getView();
                charts[k] = page == null ? null : (LineChart) page.findViewById(R.id.line_chart_profit);
            }
        }
        assertEquals("天弘余额宝货币", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2.3460", ((TextView) activity.findViewById(R.id.tv_tag_1_text)).getText().toString()); // the last seven days' mean income over a year, in percent
        assertEquals("0.6409", ((TextView) activity.findViewById(R.id.tv_tag_2_text)).getText().toString());
        assertEquals(21, charts[0].getLineData().getDataSetByIndex(0).getEntryCount()); // a month of trading days
        assertEquals(2.3460f, charts[0].getLineData().getDataSetByIndex(0).getEntryForXIndex(20).getVal(), 1e-4f);
        assertEquals(0.6409f, charts[1].getLineData().getDataSetByIndex(0).getEntryForXIndex(20).getVal(), 1e-4f);
        // the returns: the week's income per 10,000 shares (3.2105) in percent, the first of the money funds
        RecyclerView returns = (RecyclerView) activity.findViewById(R.id.rlv_target);
        for (int i = 0; i < 600 && returns.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[近1周, +0.03%, 1/1]", FundDetailTest.texts(returns.getChildAt(0)).toString().replace(", , ", ", "));
        assertEquals("7200.00亿元", FundDetailTest.shown(activity, R.id.tv_fund_scale).getText().toString()); // the record: its shares at the net value 1
        // the investment tab: its bond's share of the last quarter's assets and its change since the quarter before
        RecyclerView investment = FundDetailTest.tab(activity, 1, InvestmentDistributionFrament.class, R.id.investment_recycle, 1);
        assertEquals("[16国债19, 27.97%, +2.48%]", FundDetailTest.texts(FundDetailTest.laidOut((RecyclerView) investment.getChildAt(1).findViewById(R.id.fund_bond_recy)).getChildAt(0)).toString());
        // the trade tab: the money funds' fees; the notices and dividends of data/market-fund-records.json
        RecyclerView trade = FundDetailTest.tab(activity, 2, TradeDescriptionFragment.class, R.id.investment_recycle, 1);
        assertEquals("[全部金额, 0.00%]", FundDetailTest.texts(FundDetailTest.laidOut((RecyclerView) trade.getChildAt(0).findViewById(R.id.trade_recy)).getChildAt(0)).subList(0, 2).toString());
        RecyclerView notices = FundDetailTest.tab(activity, 3, FundNoticeFragment.class, R.id.recycler_view, 1);
        assertEquals("2026-10-31", ((FundNoticeBean.Notice) ((AbstractRecyclerAdapter<?>) notices.getAdapter()).getItemAtPosition(0)).noticeTime);
        RecyclerView dividends = FundDetailTest.tab(activity, 4, FundDividendFragment.class, R.id.recycler_view, 1);
        assertEquals("每10份派0.04元", ((FundDividendBean.Dividend) ((AbstractRecyclerAdapter<?>) dividends.getAdapter()).getItemAtPosition(0)).tenPayoutRate);
        // following puts the fund in the user's watchlist
        TextView follow = (TextView) activity.findViewById(R.id.tv_add_select);
        activity.findViewById(R.id.rl_add_select).performClick();
        for (int i = 0; i < 600 && !follow.getText().toString().equals(activity.getString(R.string.text_delete_select)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(watchlist().contains("JJ-000198"));
    }

    private static KChartView shownKChart(View v) {
        if (v instanceof KChartView && v.isShown()) return (KChartView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            KChartView chart = shownKChart(((ViewGroup) v).getChildAt(i));
            if (chart != null) return chart;
        }
        return null;
    }

    /** The minutes between the chart's last two bars (-1 before it holds two). */
    private static long barMinutes(KChartView chart) {
        int n = chart == null ? 0 : chart.getItemCount();
        return n < 2 ? -1 : (((USStockDetailKBean.DataBean) chart.getItem(n - 1)).td - ((USStockDetailKBean.DataBean) chart.getItem(n - 2)).td) / 60000;
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** A signed-in user's footer button adds the stock to the watchlist the stand-in keeps, and a second tap removes it. */
    @Test
    @Config(application = JApplication.class) // the app's start hands the watchlist calls to shell's route handler
    public void theFooterButtonAddsAndRemovesTheStockInTheWatchlist() throws Exception {
        serve();
        PersonalServer.signInDemoUser();
        StockDetailContainerActivity activity = open("SH600036");
        boolean before = watchlist().contains("SH600036");
        for (boolean expected : new boolean[]{!before, before}) {
            footerButton(activity).performClick();
            for (int i = 0; i < 600 && watchlist().contains("SH600036") != expected; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(expected, watchlist().contains("SH600036"));
        }
    }

    /** The footer's watchlist button (add or remove), once the page shows it. */
    private static View footerButton(StockDetailContainerActivity activity) throws InterruptedException {
        View button = null;
        for (int i = 0; i < 600 && button == null; i++) {
            ShadowLooper.idleMainLooper();
            for (int id : new int[]{R.id.ll_jiazixuan_layout, R.id.ll_zixuan_layout}) {
                View v = activity.findViewById(id);
                if (v != null && v.isShown()) button = v;
            }
            Thread.sleep(50);
        }
        return button;
    }

    /** Signed out, the footer's button keeps the stock on the device: once another page takes it off again, the button offers to add it on return. */
    @Test
    public void aSignedOutFootersButtonFollowsTheDevicesWatchlistOnReturn() throws Exception {
        serve();
        StockAttLocalService.getInstance(RuntimeEnvironment.getApplication()).clear(); // the device's list is process-wide: start from an empty one
        ActivityController<StockDetailContainerActivity> page = page("SH600036", "0");
        StockDetailContainerActivity activity = page.get();
        footerButton(activity).performClick();
        ShadowLooper.idleMainLooper();
        TextView remove = (TextView) activity.findViewById(R.id.tv_jiazixuan_text);
        assertTrue(remove.isShown() && "删自选".equals(remove.getText().toString()));
        // the watchlist page takes it off the device's list, then the user comes back
        for (StockAttLocal local : StockAttLocalService.getInstance(activity).queryAll()) {
            StockAttLocalService.getInstance(activity).removeByCode(local.getCode());
        }
        page.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(remove.isShown() && "删自选".equals(remove.getText().toString()));
    }

    /** A live quote push of an A share as the quote server sends it (code|open|high|low|close|preClose|change|changeRate|volume|amount) fills the page's price, change, change rate, high and low. */
    @Test
    public void aQuotePushFillsThePagesPriceChangeHighAndLow() throws Exception {
        serve();
        StockDetailState model = new StockDetailState();
        model.setMarket("CN");
        model.setStockType("0");
        model.setStockCode("SH-600519", "SH600519");
        StockDetailTabBuilder tabs = new StockDetailTabBuilder();
        tabs.init(new Bundle(), model);
        tabs.updateSummaryData(new StockPush.StockPushMessage().parse("SH600519|1272.09|1280.00|1270.50|1276.54|1272.09|4.45|0.35|8849|11296584.46".getBytes("UTF-8")));
        USStockDetailSummaryBean.DataBean quote = model.getSettings();
        assertEquals("[1276.540, 4.450, +0.35%, 1280.000, 1270.500]", Arrays.asList(quote.current, quote.change, quote.changeRange, quote.high, quote.low).toString());
    }

    /** Trading is open in the server's config (baseInfo): a signed-in user taps the footer's trade button and gets the A-share account page. */
    @Test
    @Config(application = JApplication.class)
    public void theTradeButtonOpensTheAccountPage() throws Exception {
        serve();
        PersonalServer.signInDemoUser();
        StockDetailContainerActivity activity = open("SH600519");
        View button = null;
        for (int i = 0; i < 600 && (button == null || !button.isShown()); i++) {
            ShadowLooper.idleMainLooper();
            button = activity.findViewById(R.id.ll_buysell_layout);
            Thread.sleep(50);
        }
        button.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(com.jd.jr.stock.web.activity.TradeHSAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The footer's more menu shares the stock: the share page gets the configured analysis page with the stock's code and price. */
    @Test
    @Config(application = JApplication.class) // the app's start registers the share handler
    public void theMoreMenusShareOpensTheSharePageWithTheStocksAnalysisLink() throws Exception {
        StockDetailContainerActivity activity = open("SH600519");
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            View more = activity.findViewById(R.id.ll_gengduo_layout);
            if (more == null || !more.isShown() || i % 20 != 19) continue; // the price and the share config load first
            more.performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            if (menu == null || !menu.isShowing()) continue;
            RecyclerView items = menu.findViewById(R.id.rv_dialog_menu);
            items.measure(0, 0);
            items.layout(0, 0, 1080, 300);
            items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu_icon).performClick(); // 分享
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                String url = String.valueOf(((HashMap<?, ?>) next.getSerializableExtra("share_params")).get("share_url"));
                assertTrue(url, url.startsWith(StubServer.start().baseUrl() + "m.stock.example/share/stock?code=CN-SH600519&prize=1276.54&"));
                return;
            }
        }
        throw new AssertionError("the more menu's share opened nothing");
    }

    /** The minute tab's best ask and bid: a tick each side of the last close, with their lots. */
    @Test
    public void theMinuteTabShowsTheBestAskAndBidAroundTheLastClose() throws Exception {
        StockDetailContainerActivity activity = open("SZ000858");
        View sell = null;
        for (int i = 0; i < 600 && (sell == null || ((TextView) sell.findViewById(R.id.priceText)).getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            sell = activity.findViewById(R.id.sellView1);
            Thread.sleep(50);
        }
        View buy = activity.findViewById(R.id.buyView1);
        double close = Double.parseDouble(((TextView) activity.findViewById(R.id.tv_stock_detail_current)).getText().toString());
        double ask = Double.parseDouble(((TextView) sell.findViewById(R.id.priceText)).getText().toString());
        double bid = Double.parseDouble(((TextView) buy.findViewById(R.id.priceText)).getText().toString());
        assertTrue(ask + " " + close + " " + bid, ask > close && bid < close && Math.abs((ask - close) - (close - bid)) < 1e-6);
        assertEquals("1", ((TextView) sell.findViewById(R.id.valueText)).getText().toString());
        assertEquals("5", ((TextView) buy.findViewById(R.id.valueText)).getText().toString());
    }

    /** The minute tab's landscape button opens the full-screen chart of the stock with the summary's quote. */
    @Test
    public void theLandscapeButtonOpensTheFullScreenChartOfTheStock() throws Exception {
        StockDetailContainerActivity activity = open("SH600519");
        View button = null;
        TextView price = null;
        for (int i = 0; i < 600 && (button == null || !button.isShown() || price.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            button = activity.findViewById(R.id.iv_landscape);
            price = (TextView) activity.findViewById(R.id.tv_stock_detail_current);
            Thread.sleep(50);
        }
        button.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StockChartLandscapeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CN-SH600519", next.getStringExtra("stockUnicode"));
        assertEquals("1276.54", next.getStringExtra("cur_price"));
    }

    @After
    public void signOut() {
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    private static void serve() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** The codes of the signed-in user's watchlist groups, as the stand-in server answers them. */
    private static String watchlist() throws Exception {
        String url = StubServer.start().baseUrl() + "group/relation/getGroups?userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8");
        try (InputStream in = new URL(url).openStream(); Scanner body = new Scanner(in, "UTF-8")) {
            return body.useDelimiter("\\A").next();
        }
    }
}
