package com.selroza.stock.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.search.bean.StockSearchBean;
import com.selroza.stock.search.presenter.StockSearchPresenter;

import org.json.JSONObject;
import org.junit.Before;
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
import java.util.Scanner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The search page (route stock_search, the self-select tab's magnifier): a typed pinyin lists the server's
 * matching stocks on its first tab, a matched stock's "+" puts it into the signed-in user's watchlist on the
 * server and a tapped one opens its detail page; its topics page lists the topics matching a word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private static List<String> shown(View root, String wanted) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && !shown.contains(wanted); i++) {
            // the clock moves on too: the 综合 tab retries a search typed before its page was made (300 ms later)
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shown = PersonalServer.shown(root);
        }
        return shown;
    }

    @Before
    public void server() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTypedPinyinListsTheMatchingStocks() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_text)).setText("GZMT");
        List<String> shown = shown(page.getWindow().getDecorView(), "贵州茅台");
        assertTrue(shown.toString(), shown.contains("贵州茅台"));
        // the results' tabs, not the search history, are shown
        assertTrue(page.findViewById(R.id.ll_tab_layout).isShown());
        OnScreen.assertShown(page, PersonalServer.find(page.findViewById(R.id.vp_result), "贵州茅台"));
        // the 综合 tab's stock row spans the screen, its price and change beside the name
        View row = PersonalServer.find(page.findViewById(R.id.vp_result), "贵州茅台");
        while (row.findViewById(R.id.tv_stock_change) == null) row = (View) row.getParent();
        assertEquals(OnScreen.WIDTH, row.getWidth());
        OnScreen.assertShown(page, row.findViewById(R.id.tv_stock_change));
        // every stock the stand-in knows matches: 银行 lists the market data's 招商银行 beside the list's banks
        ((EditText) page.findViewById(R.id.et_text)).setText("银行");
        shown = shown(page.getWindow().getDecorView(), "招商银行");
        assertTrue(shown.toString(), shown.contains("招商银行") && shown.contains("600036") && shown.contains("浦江银行"));
        OnScreen.assertShown(page, PersonalServer.find(page.findViewById(R.id.vp_result), "招商银行"));
        // tapped, it opens its stock page titled with its code as the list's stocks are (贵州茅台 SH-600519)
        View bank = PersonalServer.find(page.findViewById(R.id.vp_result), "招商银行");
        while (bank.findViewById(R.id.btn_stock_operate) == null) bank = (View) bank.getParent();
        bank.performClick();
        StockDetailContainerActivity stock = Robolectric.buildActivity(StockDetailContainerActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shown = shown(stock.getWindow().getDecorView(), "招商银行  SH-600036");
        assertTrue(shown.toString(), shown.contains("招商银行  SH-600036"));
        OnScreen.assertShown(stock, stock.findViewById(com.jd.jr.stock.market.R.id.tv_stock_detail_title_main));
        // a name matches in any case: microsoft lists Microsoft
        ((EditText) page.findViewById(R.id.et_text)).setText("microsoft");
        assertTrue(shown(page.getWindow().getDecorView(), "Microsoft").contains("Microsoft"));
        OnScreen.assertShown(page, PersonalServer.find(page.findViewById(R.id.vp_result), "Microsoft"));
        // a word without matches shows the empty notice alone, not the earlier rows
        ((EditText) page.findViewById(R.id.et_text)).setText("QQQQ");
        for (int i = 0; i < 1500 && !OnScreen.shown(page.findViewById(R.id.layout_empty)); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            OnScreen.layOut(page);
        }
        assertFalse(OnScreen.shown(PersonalServer.find(page.findViewById(R.id.vp_result), "贵州茅台")));
    }

    /** The topics page (route common_search_topic_list, the 综合 tab's "查看更多话题"): the topics matching the word. */
    @Test
    public void theTopicsPageListsTheTopicsMatchingTheWord() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_text)).setText("白酒");
        shown(search.getWindow().getDecorView(), "查看更多话题");
        View more = PersonalServer.find(search.findViewById(R.id.vp_result), "查看更多话题");
        OnScreen.assertShown(search, more);
        more.performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopicSearchActivity page = Robolectric.buildActivity(TopicSearchActivity.class, intent).setup().get();
        List<String> shown = shown(page.getWindow().getDecorView(), "Prices, stock and demand");
        assertTrue(shown.toString(), shown.contains("Prices, stock and demand") && !shown.contains("Which banks gain from a flat rate?"));
        OnScreen.assertShown(page, PersonalServer.find(page.getWindow().getDecorView(), "Prices, stock and demand"));
    }

    /** The 基金 tab lists the matching funds with their type and 日涨幅; a tapped one opens its fund page by its "JJ-" code. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFundTabListsTheMatchingFundsThatOpenTheirPage() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_text)).setText("白酒");
        shown(page.getWindow().getDecorView(), "查看更多话题");
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_result)).setCurrentItem(2, false);
        List<String> shown = shown(page.getWindow().getDecorView(), "日涨幅");
        assertTrue(shown.toString(), shown.contains("招商中证白酒") && shown.contains("股票型") && !shown.contains("- -"));
        View value = PersonalServer.find(page.findViewById(R.id.vp_result), "日涨幅");
        OnScreen.assertShown(page, value);
        while (!value.hasOnClickListeners()) value = (View) value.getParent();
        value.performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened.getComponent().getClassName().endsWith("StockDetailContainerActivity"));
        assertEquals("JJ-161725", new JSONObject(opened.getStringExtra("key_skip_param")).getString("p"));
    }

    /** Turned (the page made anew), it shows one search history, not a second one over the first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTurnedPageShowsOneSearchHistory() {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        int histories = 0;
        for (android.support.v4.app.Fragment shown : page.getSupportFragmentManager().getFragments()) {
            if (shown instanceof HistorySearchFragment) histories++;
        }
        assertEquals(1, histories);
    }

    /** A stock added from the results stays in the search history, which the page shows until it is cleared. */
    @Test
    public void theHistoryShowsASearchedStockUntilItIsCleared() throws Exception {
        NewSearchHistoryService.getInstance().clear();
        StockSearchBean stock = new StockSearchBean();
        stock.code = "SH600519";
        stock.na = "贵州茅台";
        new StockSearchPresenter(RuntimeEnvironment.getApplication()).saveSearchHistory(stock);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View history = page.findViewById(R.id.fl_history);
        assertTrue(shown(page.getWindow().getDecorView(), "贵州茅台").contains("贵州茅台"));
        // above it, the hot tabs: the day's six biggest movers (search/searchTab); the name stands in the history's list
        RecyclerView tabs = (RecyclerView) page.findViewById(R.id.rlv_search_tab);
        for (int i = 0; i < 1500 && tabs.getAdapter().getItemCount() < 6; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(page.findViewById(R.id.fl_search_tab).isShown() && tabs.getAdapter().getItemCount() == 6);
        shown(page.getWindow().getDecorView(), "贵州茅台");
        assertTrue(PersonalServer.shown(page.findViewById(R.id.rlv_history)).contains("贵州茅台"));
        // each tag keeps its own colour: a rise's red, a fall's green
        for (String[] tag : new String[][] {{"涨", "#E53935"}, {"跌", "#2E7D32"}}) {
            GradientDrawable flag = (GradientDrawable) PersonalServer.find(tabs, tag[0]).getBackground();
            assertEquals(tag[0], Color.parseColor(tag[1]), flag.getColor().getDefaultColor());
        }
        // a hot tab opens its stock's detail page as the type its jump names (the index's "4")
        View index = PersonalServer.find(tabs, "上证指数");
        while (!index.hasOnClickListeners()) index = (View) index.getParent();
        index.performClick();
        JSONObject jump = new JSONObject(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key_skip_param"));
        assertEquals("SH-000001", jump.getString("p"));
        assertEquals("4", jump.getString("ex"));

        page.findViewById(R.id.iv_history_clean).performClick();
        assertFalse(history.isShown());
        assertTrue(NewSearchHistoryService.getInstance().queryRecent(10).isEmpty());
    }

    @Test
    public void aMatchedStocksPlusAddsItToTheWatchlistAndATapOpensItsDetail() throws Exception {
        PersonalServer.signInDemoUser();
        String watchlist = StubServer.start().baseUrl() + "group/relation/listFromGroupId?groupId=&userId="
                + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8");
        try {
            new URL(watchlist.replace("listFromGroupId", "deleteCodes") + "&uniqueCodes=SH-600519").openStream().close();
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.et_text)).setText("GZMT");
            shown(page.getWindow().getDecorView(), "贵州茅台");
            View row = PersonalServer.find(page.findViewById(R.id.vp_result), "贵州茅台");
            while (row.findViewById(R.id.btn_stock_operate) == null) row = (View) row.getParent();
            row.findViewById(R.id.btn_stock_operate).performClick();
            String[] held = {""};
            PersonalServer.waitFor(() -> {
                try (InputStream in = new URL(watchlist).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
                    held[0] = s.useDelimiter("\\A").next();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return held[0].contains("SH-600519");
            });

            row.performClick();
            Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(String.valueOf(opened), opened.getComponent().getClassName().endsWith("StockDetailContainerActivity"));
            assertEquals("SH-600519", new JSONObject(opened.getStringExtra("key_skip_param")).getString("p"));
        } finally {
            LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        }
    }
}
