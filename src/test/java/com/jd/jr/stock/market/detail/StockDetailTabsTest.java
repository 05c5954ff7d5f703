package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.core.reader.FileDisplayActivity;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.detail.custom.fragment.StockDetailFinanceFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.fund.StockDetailFundFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.index.MarketChangeTopStockFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.news.NewsFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.ABStockProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.NationalDebtProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.ReverseRepoProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.USETFSummaryFragment;
import com.jd.jr.stock.market.detail.custom.relate.NewsAdapter;
import com.jd.jr.stock.market.detail.fund.ui.fragment.StockDetailProfileFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockBalanceActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockCashActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockFinanceFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockIndexSummaryFragment;
import com.selroza.market.detail.custom.activity.ShareholderCostActivity;
import com.selroza.market.detail.custom.activity.StockFinancialContainerActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockNewsFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockNoticeFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockProfitActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockProfileFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailBaseInfoFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailFundFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockIndexComponentStockFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockIndexIntroFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailFinanceInfoFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailSameIndustryFragment;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;

import stubserver.StubServer;

/** The stock detail page's news, fund-flow, notice, profile and finance tabs (A-share, HK and US variants), each loaded from the stand-in server when the user turns to it. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockDetailTabsTest {

    /** Opens the detail page the way the search page jumps to it (route gos) and returns its tabs' fragment. */
    private static ExtraFragment open(String code) throws Exception {
        return open(code, "0");
    }

    private static ExtraFragment open(String code, String stockType) throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication()); // the router's context-free jumps start from it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode(code).setStockType(stockType).toJson();
        assertTrue(Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from));
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
        ExtraFragment extra = null;
        for (int i = 0; i < 200 && extra == null; i++) {
            extra = first(fragments(activity.getSupportFragmentManager()), ExtraFragment.class);
            idle();
        }
        assertNotNull("the page builds its extra tabs", extra);
        return extra;
    }

    @Test
    public void newsNoticeAndFinanceTabsShowTheServersItemsForTheStock() throws Exception {
        ExtraFragment extra = open("SH-600519"); // the code form the search sends
        ViewPager pager = (ViewPager) extra.getView().findViewById(R.id.view_pager);

        // tab 0, news: the stock's news, newest first
        RecyclerView news = rows(page(extra, 0, NewsFragment.class));
        assertEquals("Kweichow Moutai keeps its ex-factory price", title(news, 0));
        assertEquals(3, ((NewsAdapter) news.getAdapter()).getList().size());
        // a tapped article opens on the web page with its link
        news.getChildAt(0).performClick();
        assertTrue(carries(Shadows.shadowOf(extra.getActivity()).getNextStartedActivity(), StubServer.start().baseUrl() + "news.example/sn1.html"));

        // tab 1, fund flow: today's buys and sells by size, and the five last days' net inflow under their dates
        pager.setCurrentItem(1);
        View flow = rows(page(extra, 1, StockDetailFundFragment.class));
        assertEquals("11-19", ((TextView) flow.findViewById(R.id.firstDayText)).getText().toString());
        assertEquals("11-25", ((TextView) flow.findViewById(R.id.fifthDayText)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) flow.findViewById(R.id.legend_buy_value_1)).getText().toString()) > 0);

        // tab 2, notices: loaded only when the user turns to it
        pager.setCurrentItem(2);
        RecyclerView notices = rows(page(extra, 2, NewsFragment.class));
        assertEquals("Announcement of the interim dividend", title(notices, 0));
        // a notice's document opens in the file viewer (route file_browse)
        notices.getChildAt(0).performClick();
        Intent document = Shadows.shadowOf(extra.getActivity()).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), document.getComponent().getClassName());
        assertTrue(carries(document, StubServer.start().baseUrl() + "notice.example/sa1.pdf"));

        // tab 3, profile: its industry board, and the average holding worked out from shares and holders
        pager.setCurrentItem(3);
        List<String> profile = texts(rows(page(extra, 3, ABStockProfileFragment.class)), new ArrayList<>());
        assertTrue(profile.toString(), profile.contains("白酒") && profile.contains("7735") && profile.contains("12.56亿股"));

        // tab 4, finance: three cards, the balance sheet's debt ratio computed by the server from the report
        pager.setCurrentItem(4);
        RecyclerView finance = rows(page(extra, 4, StockDetailFinanceFragment.class));
        List<String> texts = texts(finance, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("资产负债率") && texts.contains("13.90%"));
        assertTrue(texts.toString(), texts.contains("营业收入") && texts.contains("1306.50亿"));

        // each card's title opens its sheet page on the report's quarter, served from the same report
        sheet(finance, "利润表", StockFinancialContainerActivity.class, "1306.50亿");
        // total assets, debt and equity; the cash flows' sum
        View balance = sheet(finance, "资产负债表", StockFinancialContainerActivity.class, "2964.00亿", "412.00亿", "2552.00亿");
        // the annual tab: no annual report yet, the sheet shows its empty state
        balance.findViewById(R.id.tv0).performClick();
        for (int i = 0; i < 600 && balance.findViewById(R.id.empty_layout).getVisibility() != View.VISIBLE; i++) idle();
        assertEquals(View.VISIBLE, balance.findViewById(R.id.empty_layout).getVisibility());
        View cash = sheet(finance, "现金流量表", StockFinancialContainerActivity.class, "531.20亿", "-608.80亿", "-100.70亿");
        // compared with the year before, the received investment's change is coloured as every other row's
        clickable(cash, "对比").performClick();
        Drawable loan = cash.findViewById(R.id.receivedLoanCash).findViewById(R.id.value2).getBackground();
        Drawable invest = cash.findViewById(R.id.receivedInvestCash).findViewById(R.id.value2).getBackground();
        assertTrue(invest instanceof ColorDrawable);
        assertEquals(((ColorDrawable) loan).getColor(), ((ColorDrawable) invest).getColor());

        // a stock the stand-in has no profile or report of: its 简况 and 财务 tabs show their worded empty states
        extra = open("SH600036");
        pager = (ViewPager) extra.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(3, false);
        emptyShown(extra, page(extra, 3, ABStockProfileFragment.class), "暂无简况信息");
        pager.setCurrentItem(4, false);
        emptyShown(extra, page(extra, 4, StockDetailFinanceFragment.class), "该股票暂无财务数据");
    }

    @Test
    public void aFinanceSheetAtItsTopShowsItsHeaderOnce() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // the profit sheet of the stock's last report (the third quarter's), as its finance card opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockFinancialContainerActivity.class)
                .putExtra("fragment_class_name", "com.selroza.market.detail.custom.fragment.StockDetailProfitFragment")
                .putExtra("stock_code", "SH-600519").putExtra("stock_name", "贵州茅台").putExtra("stock_subtitle", "3");
        View sheet = Robolectric.buildActivity(StockFinancialContainerActivity.class, intent).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 600 && !texts(sheet, new ArrayList<>()).contains("1306.50亿"); i++) idle();
        assertTrue(texts(sheet, new ArrayList<>()).contains("1306.50亿"));
        // unscrolled, the sheet's own header shows its title; the pinned copy waits for a scroll
        assertEquals(View.GONE, sheet.findViewById(R.id.spinned_header).getVisibility());
    }

    /** Waits for the tab's text and asserts it on the page's screen. */
    private static void emptyShown(ExtraFragment extra, Fragment tab, String text) throws InterruptedException {
        for (int i = 0; i < 600 && !OnScreen.shown(PersonalServer.find(tab.getView(), text)); i++) {
            idle();
            OnScreen.layOut(extra.getActivity());
        }
        OnScreen.assertShown(extra.getActivity(), PersonalServer.find(tab.getView(), text));
    }

    /** Whether one of the intent's extras holds the text. */
    private static boolean carries(Intent intent, String text) {
        for (String key : intent.getExtras().keySet()) {
            if (String.valueOf(intent.getExtras().get(key)).contains(text)) return true;
        }
        return false;
    }

    /** Taps the card titled so and returns the sheet page it opens, once its texts hold the expected ones. */
    private static View sheet(View cards, String title, Class<? extends Activity> page, String... expected) throws InterruptedException {
        clickable(cards, title).performClick();
        Intent intent = Shadows.shadowOf((Activity) cards.getContext()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        View v = Robolectric.buildActivity(page, intent).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 600 && !texts(v, new ArrayList<>()).containsAll(Arrays.asList(expected)); i++) {
            idle();
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 4000);
        }
        List<String> texts = texts(v, new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
        return v;
    }

    @Test
    public void anHkStocksPageHasItsOwnNewsNoticeAndFinanceSheets() throws Exception {
        ExtraFragment extra = open("HK-00700"); // the code form the search sends
        ViewPager pager = (ViewPager) extra.getView().findViewById(R.id.view_pager);
        RecyclerView news = rows(page(extra, 0, HKStockNewsFragment.class));
        assertEquals("Tencent buys back shares", title(news, 0));
        assertEquals(2, ((AbstractRecyclerAdapter<?>) news.getAdapter()).getListSize());

        pager.setCurrentItem(1);
        RecyclerView notices = rows(page(extra, 1, HKStockNoticeFragment.class));
        assertEquals("Next day disclosure return", title(notices, 0));
        // how long ago it was published (data/market-detail.json, Hong Kong time), seen from now
        SimpleDateFormat hk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        hk.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        long published = hk.parse("2026-12-16 19:00:00").getTime();
        assertEquals(NumberUtils.formatDisplayTime(System.currentTimeMillis(), published),
                ((TextView) notices.getChildAt(0).findViewById(R.id.tv_stock_detail_news_date)).getText().toString());
        // a notice opens its first attachment in the file viewer
        clickable(notices.getChildAt(0), "Next day disclosure return").performClick();
        Intent document = Shadows.shadowOf(extra.getActivity()).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), document.getComponent().getClassName());
        assertTrue(carries(document, StubServer.start().baseUrl() + "notice.example/sa4.pdf"));

        pager.setCurrentItem(2);
        List<String> profile = texts(rows(page(extra, 2, HKStockProfileFragment.class)), new ArrayList<>());
        assertTrue(profile.toString(), profile.contains("腾讯控股") && profile.contains("91.80亿股"));

        pager.setCurrentItem(3);
        List<String> texts = texts(rows(page(extra, 3, HKStockFinanceFragment.class)), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("2026年中期(资产负债表)") && texts.contains("40.02%"));
        // the balance sheet card opens its page on the report's period (中期: the second quarter's tab)
        RecyclerView cards = rows(page(extra, 3, HKStockFinanceFragment.class));
        sheet(cards, "资产负债表", HKStockBalanceActivity.class, "18540.00亿", "7420.00亿", "40.02%");
        sheet(cards, "利润表", HKStockProfitActivity.class, "3645.30亿", "1030.00亿");
        sheet(cards, "现金流量表", HKStockCashActivity.class, "1527.00亿", "-39.00亿");
    }

    @Test
    public void theProfileTabsShareholderSectionOpensTheLargestHolders() throws Exception {
        ExtraFragment extra = open("SH600519");
        ((ViewPager) extra.getView().findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView profile = rows(page(extra, 3, ABStockProfileFragment.class));
        // holder counts newest first with the change from the count before; holders by size, their share of 12.56亿 shares
        List<String> texts = texts(sheet(profile, "股东股本", ShareholderCostActivity.class, "162400", "+2.65", "十大流通股东", "新进"), new ArrayList<>());
        assertEquals("中国贵州茅台酒厂(集团)有限责任公司", texts.get(texts.indexOf("十大股东") + 1));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("67829.20万", "54.00%", "-349.16万", "不变")));
    }

    @Test
    public void aUsStocksNewsTabReadsTheCompanyNewsList() throws Exception {
        ExtraFragment extra = open("AAPL");
        RecyclerView news = rows(page(extra, 0, NewsFragment.class));
        assertEquals("Apple opens its new campus store", title(news, 0));
        assertEquals(2, ((AbstractRecyclerAdapter<?>) news.getAdapter()).getListSize());
        // the title names the exchange the summary gives
        TextView title = (TextView) extra.getActivity().findViewById(R.id.tv_stock_detail_title_main);
        for (int i = 0; i < 600 && !title.getText().toString().startsWith("Apple("); i++) idle();
        assertEquals("Apple(NASDAQ)", title.getText().toString());
        // the summary's rows: the day's volume and its mean over 25 days in whole shares, the high of the data's days
        List<String> info = texts(extra.getActivity().findViewById(R.id.detail_normal_info), new ArrayList<>());
        assertEquals("3485938", info.get(info.indexOf("成交量(股)") + 1));
        assertEquals("5399254", info.get(info.indexOf("25日均量") + 1));
        assertEquals("239.890", info.get(info.indexOf("52周高") + 1));
    }

    @Test
    public void aUsStocksBaseInfoFinanceAndSameIndustryTabsShowTheServersData() throws Exception {
        ExtraFragment extra = open("AAPL");
        ViewPager pager = (ViewPager) extra.getView().findViewById(R.id.view_pager);
        // base info: the last day's quote under its labels
        pager.setCurrentItem(1);
        List<String> base = texts(rows(page(extra, 1, USStockDetailBaseInfoFragment.class)), new ArrayList<>());
        assertTrue(base.toString(), base.contains("名称") && base.contains("Apple") && base.contains("收盘价"));
        // finance: the last report's revenue and net profit, each with its growth over the year before
        pager.setCurrentItem(2);
        List<String> finance = texts(rows(page(extra, 2, USStockDetailFinanceInfoFragment.class)), new ArrayList<>());
        assertTrue(finance.toString(), finance.containsAll(Arrays.asList("总收入", "4161.60亿", "6.43%", "净利润", "19.50%", "2026年报")));
        // same industry: the other US shares, best change rate first (no ETF)
        pager.setCurrentItem(3);
        List<String> same = texts(rows(page(extra, 3, USStockDetailSameIndustryFragment.class), R.id.rv_stock_detail_us_same_industry_list), new ArrayList<>());
        assertEquals("[Microsoft, MSFT, 370.16, +3.28%, Tesla, TSLA, 215.08, -1.43%]", same.toString());
    }

    @Test
    public void aUsIndexsAndAnEtfsTabsShowTheServersData() throws Exception {
        // a US index (type 4): its introduction and its constituents, best change rate first
        ExtraFragment index = open("DJI", "4");
        ((ViewPager) index.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("[道琼斯以US市场的5只证券为样本，基点30000。]", shown(page(index, 1, USStockIndexIntroFragment.class), "样本").toString());
        ((ViewPager) index.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        List<String> stocks = shown(page(index, 2, USStockIndexComponentStockFragment.class), "Tesla");
        assertEquals(Arrays.asList("Microsoft", "Apple", "Tesla"), Arrays.asList(stocks.get(0), stocks.get(4), stocks.get(8)));

        // an ETF, opened with the type the search gives it (2): the ETF summary with its size, its units at the last close
        // (475.33), and its fund tab
        JSONObject found = JSON.parseObject(new String(new URL(StubServer.start().baseUrl() + "search/searchSec?inp=QQQ&type=1").openStream().readAllBytes(), "UTF-8"))
                .getJSONObject("data").getJSONArray("secs").getJSONObject(0);
        ExtraFragment etf = open(found.getString("code"), found.getString("ast"));
        List<String> summary = shown(first(fragments(etf.getActivity().getSupportFragmentManager()), USETFSummaryFragment.class), "亿");
        assertEquals("2780.68亿", summary.get(summary.indexOf("总资产") + 1));
        ((ViewPager) etf.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        List<String> fund = shown(page(etf, 2, USStockDetailFundFragment.class), "资产规模");
        assertTrue(fund.toString(), fund.containsAll(Arrays.asList("其他信息", "Invesco Capital Management", "2780.7亿美元")));
    }

    @Test
    public void anHkIndexsPageShowsItsQuoteAndRelatedNews() throws Exception {
        // an HK index (type 4): the index's summary from the server's candles, one tab of related news
        ExtraFragment extra = open("HKHSI", "4");
        assertEquals(HKStockIndexSummaryFragment.class, first(fragments(extra.getActivity().getSupportFragmentManager()), HKStockIndexSummaryFragment.class).getClass());
        assertEquals("Hang Seng slips as tech shares fall", title(rows(page(extra, 0, HKStockNewsFragment.class)), 0));
        View root = extra.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        List<String> texts = texts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("17884.910", "-2.09%", "今开", "18266.110", "恒生指数(HKHSI)")));
    }

    /** The tab's texts, laid out, once one of them holds the given text. */
    private static List<String> shown(Fragment tab, String text) throws InterruptedException {
        View v = tab.getView();
        for (int i = 0; i < 600 && !texts(v, new ArrayList<>()).toString().contains(text); i++) {
            idle();
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 2000);
        }
        return texts(v, new ArrayList<>());
    }

    @Test
    public void aBondsAndAReverseReposProfileTabShowTheirTermsFromTheServer() throws Exception {
        // a national debt (type 3): its tabs are news, notices and the profile
        ExtraFragment bond = open("SH019547", "3");
        ((ViewPager) bond.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        List<String> texts = texts(rows(page(bond, 2, NationalDebtProfileFragment.class)), new ArrayList<>());
        // the end date is the value date plus its 30 years, interest twice a year on the value date's day
        assertTrue(texts.toString(), texts.contains("16国债19") && texts.contains("2046-11-21") && texts.contains("05-21、11-21") && texts.contains("每年2次"));

        // a reverse repo (type 6): its exchange from its code, its term as days
        ExtraFragment repo = open("SH204001", "6");
        ((ViewPager) repo.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        texts = texts(rows(page(repo, 2, ReverseRepoProfileFragment.class)), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("上证1天国债回购") && texts.contains("上海证券交易所") && texts.contains("1天"));
    }

    @Test
    public void aListedFundsProfileTabShowsItsFileFromTheServer() throws Exception {
        // a listed fund (type 2): news, notices and its profile (fund/profile: data/market-funds.json)
        ExtraFragment fund = open("SZ161725", "2");
        ((ViewPager) fund.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        List<String> texts = texts(rows(page(fund, 2, StockDetailProfileFragment.class)), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("基金档案", "股票型", "1.1096")));
    }

    @Test
    public void anAShareIndexsConstituentTabsRankGainersLosersAndTurnover() throws Exception {
        // an A-share index (type 4) as the market tab's index grid sends it: its tabs ask stockListByM_V2 for sortWord 1, 2 and 3
        ExtraFragment extra = open("CN-SH000001", "4");
        ViewPager pager = (ViewPager) extra.getView().findViewById(R.id.view_pager);
        // the summary counts the A-shares up, down and flat on the day
        List<String> info = texts(extra.getActivity().findViewById(R.id.detail_normal_info), new ArrayList<>());
        for (int i = 0; i < 600 && (!info.contains("涨家数") || info.get(info.indexOf("涨家数") + 1).matches("|--")); i++) {
            idle();
            info = texts(extra.getActivity().findViewById(R.id.detail_normal_info), new ArrayList<>());
        }
        assertEquals(Arrays.asList("4", "1", "0"), Arrays.asList(info.get(info.indexOf("涨家数") + 1), info.get(info.indexOf("跌家数") + 1), info.get(info.indexOf("平家数") + 1)));
        String[] firsts = {"招商银行", "五粮液", "贵州茅台"};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            Fragment f = page(extra, tab, MarketChangeTopStockFragment.class);
            RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.slv_market_change_top_stock);
            for (int i = 0; i < 600 && ((AbstractRecyclerAdapter<?>) list.getAdapter()).getListSize() == 0; i++) idle();
            if (tab == 0) { // the page shows the rows under its chart
                OnScreen.layOut(extra.getActivity());
                OnScreen.assertShown(extra.getActivity(), list.getChildAt(0));
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            assertEquals(5, ((AbstractRecyclerAdapter<?>) list.getAdapter()).getListSize());
            assertEquals(firsts[tab], ((TextView) list.getChildAt(0).findViewById(R.id.tv_market_single_stock_item_name)).getText().toString());
        }
        // the turnover tab shows the rate in percent: the day's volume over the float shares
        TextView rate = (TextView) ((RecyclerView) page(extra, 2, MarketChangeTopStockFragment.class).getView()
                .findViewById(R.id.slv_market_change_top_stock)).getChildAt(0).findViewById(R.id.tv_market_single_stock_item_change_rate);
        assertEquals("0.70", rate.getText().toString());

        // a board (白酒, as a stock's profile links it) counts its own members: 贵州茅台 up, 五粮液 down
        ExtraFragment board = open("CN-BK-白酒", "7");
        for (int i = 0; i < 600 && (!info.contains("上涨") || info.get(info.indexOf("上涨") + 1).matches("|--")); i++) {
            idle();
            info = texts(board.getActivity().findViewById(R.id.detail_normal_info), new ArrayList<>());
        }
        assertEquals(Arrays.asList("1", "0", "1"), Arrays.asList(info.get(info.indexOf("上涨") + 1), info.get(info.indexOf("平盘") + 1), info.get(info.indexOf("下跌") + 1)));
        OnScreen.assertShown(board.getActivity(), board.getActivity().findViewById(R.id.detail_normal_info));
    }

    private static Fragment page(ExtraFragment extra, int index, Class<?> type) throws InterruptedException {
        idle();
        Fragment f = extra.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        assertEquals(type, f.getClass());
        return f;
    }

    /** The tab's list, once the server's rows are in it (laid out here: the sliding pager takes its height from the page shown). */
    private static RecyclerView rows(Fragment tab) throws InterruptedException {
        return rows(tab, R.id.rv_stock_detail_list);
    }

    private static RecyclerView rows(Fragment tab, int listId) throws InterruptedException {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(listId);
        for (int i = 0; i < 600 && (i == 0 || ((AbstractRecyclerAdapter<?>) list.getAdapter()).getListSize() == 0); i++) {
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
        }
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_stock_detail_news_title)).getText().toString();
    }

    /** The innermost view with a click listener that shows the text. */
    private static View clickable(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inner = clickable(((ViewGroup) v).getChildAt(i), text);
                if (inner != null) return inner;
            }
        }
        return v.hasOnClickListeners() && texts(v, new ArrayList<>()).toString().contains(text) ? v : null;
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    private static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f != null) out.add(f);
        }
        return out;
    }

    private static <T> T first(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? first(fragments(f.getChildFragmentManager()), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }
}
