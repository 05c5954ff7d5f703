/*
 * Tests host MarketPlaceFragment in a bare FragmentActivity, or open MarketIndexActivity, against
 * the StubServer. They check the texts the page shows and the activities its rows and "more"
 * buttons start. openTab sets the server settings, commits the fragment and polls until the index
 * and gainer labels appear; MarketCardsTest reuses it. Tests that follow routes first give
 * AppContextUtils the application, because the router starts screens from it, and read those
 * intents from the application's shadow. The last test points the server at a closed port to show
 * the failure view, then restores the address and reloads.
 */
package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.TemplatePageTest;
import com.jd.jr.stock.core.template.group.RankingListCardElementGroup;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.quotes.ui.activity.HKMarketChangeTopActivity;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketChangeTopListActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.market.ui.activity.MarketChangeTopCompanyActivity;
import com.selroza.stock.market.ui.activity.MarketIndexActivity;
import com.selroza.stock.market.ui.fragment.MarketPlaceFragment;
import com.selroza.stock.navigation.MarketRouteHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.selroza.stock.app.OnScreen;

import stubserver.StubServer;

/** The market tab: its channel page (marketplace) from the stand-in server, with the indices and the A-share gainers the server computes. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MarketPlaceTest {

    /** The tab in an activity, once its page shows the indices and the gainers; shown gets the texts. */
    static FragmentActivity openTab(List<String> shown) throws Exception {
        // The property is set before any activity is built, and the two static settings are
        // recomputed from it because they were derived when their classes loaded.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its view is in the window when
        // polling starts.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketPlaceFragment.newInstance()).commitNow();
        // Runs up to 100 rounds of 100 ms, about 10 s. The activity is returned whether or not
        // both texts appeared, and callers assert on shown.
        for (int i = 0; i < 100 && !(shown.contains("上证指数") && shown.contains("招商银行")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // shown is the caller's list and is refilled each round, so it ends with the texts of
            // the last pass, in collection order.
            shown.clear();
            TemplatePageTest.texts(activity.getWindow().getDecorView(), shown);
        }
        return activity;
    }

    @Test
    public void theTabShowsTheIndicesAndTheGainers() throws Exception {
        List<String> shown = new ArrayList<>();
        FragmentActivity activity = openTab(shown);
        // the indices: base times the market's mean close against the first day; the gainers: change rate, highest first
        assertTrue(shown.toString(), shown.contains("市场"));
        assertTrue(shown.toString(), shown.contains("上证指数") && shown.contains("2421.30") && shown.contains("恒生指数"));
        // The indexOf comparisons check the order of the three names' first occurrences, which
        // follows the gainers' row order.
        assertTrue(shown.toString(), shown.indexOf("招商银行") < shown.indexOf("平安银行") && shown.indexOf("平安银行") < shown.indexOf("五粮液"));
        assertTrue(shown.toString(), shown.contains("+3.63%"));
        // the gainers' first row shows its price and change beside the name
        View row = activity.findViewById(R.id.ll_market_quotation_company_item);
        OnScreen.assertShown(activity, row.findViewById(R.id.tv_market_company_item_price));
        OnScreen.assertShown(activity, row.findViewById(R.id.tv_market_company_item_change_rate));
    }

    @Test
    public void theUsCardsMoreOpensTheUsRankList() throws Exception {
        FragmentActivity activity = openTab(new ArrayList<>());
        AppContextUtils.setAppContext(activity.getApplication()); // the router starts screens from it
        ViewPager cards = activity.findViewById(R.id.vp_element_group_ranking_list);
        // Index 2 is the third tab; false switches to it without a scroll animation.
        cards.setCurrentItem(2, false);
        // the 中概股 tab lists the stand-in's US stocks on the screen
        ArrayList<View> us = new ArrayList<>();
        // Runs up to 50 rounds of 50 ms. Each round lays the window out so the new page's rows
        // exist before they are searched for the name, a case-insensitive substring match.
        for (int i = 0; i < 50 && us.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            OnScreen.layOut(activity);
            cards.findViewsWithText(us, "Microsoft", View.FIND_VIEWS_WITH_TEXT);
        }
        // get(0) throws if the name never appeared.
        OnScreen.assertShown(activity, us.get(0));
        View group = cards;
        while (!(group instanceof RankingListCardElementGroup)) group = (View) group.getParent();
        // The "more" button belongs to the card group enclosing the pager, which the loop above
        // found by walking up the parents.
        group.findViewById(R.id.tv_element_group_bottom).performClick();

        // the card's "more" routes to gousranklist with the card's rank (gainers)
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(USMarketChangeTopListActivity.class.getName(), next.getComponent().getClassName());
        USMarketChangeTopListActivity list = Robolectric.buildActivity(USMarketChangeTopListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recVi_market_change_top_company);
        String first = null;
        // Rows may not be bound yet, so both the holder and its name view are checked for null
        // each round.
        for (int i = 0; i < 100 && !"Microsoft".equals(first); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_market_single_stock_item_name);
            first = name == null ? null : name.getText().toString();
        }
        assertEquals("Microsoft", first);
        // its title bar reads the card's tab
        ArrayList<View> title = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(title, "中概股", View.FIND_VIEWS_WITH_TEXT);
        // Passes null when the tab's label is nowhere in the window.
        OnScreen.assertShown(list, title.isEmpty() ? null : title.get(0));
    }

    @Test
    public void aGainersRowOpensItsStockPageAndTheHkMoreItsRanking() throws Exception {
        FragmentActivity activity = openTab(new ArrayList<>());
        AppContextUtils.setAppContext(activity.getApplication());
        // The trade dispatcher needs this listener for the row click to open the stock page.
        TradeDispatcher.getInstance().setListener(new MarketRouteHandler()); // as AppInitializer sets it
        View row = null;
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the code. Each is walked up to the enclosing gainers
        // row, and the first row found is kept.
        activity.getWindow().getDecorView().findViewsWithText(found, "600036", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            for (Object p = v; row == null && p instanceof View; p = ((View) p).getParent()) {
                if (((View) p).getId() == R.id.ll_market_quotation_company_item) row = (View) p;
            }
        }
        // Throws NullPointerException if no row holds the code.
        row.performClick();
        // the stock page gets the code, the A-share type and the gainers' section
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The extra is a JSON string: "p" carries the stock code, and "ex2" is itself a JSON
        // string whose "ps" field is checked.
        JSONObject skip = new JSONObject(next.getStringExtra("key_skip_param"));
        assertEquals(StockDetailContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(skip.toString(), skip.getString("p").endsWith("600036"));
        assertEquals("100002", new JSONObject(skip.getString("ex2")).getString("ps"));

        ViewPager cards = activity.findViewById(R.id.vp_element_group_ranking_list);
        View group = cards;
        while (!(group instanceof RankingListCardElementGroup)) group = (View) group.getParent();
        // the A-share card's "more" opens the A-share gainers list
        group.findViewById(R.id.tv_element_group_bottom).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketChangeTopCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The list activity is built from the intent, and its first row is read with
        // CompanyRankTest's helpers.
        assertEquals("招商银行", CompanyRankTest.text(CompanyRankTest.rankList(next), 0, R.id.name_tv));
        // The group's "more" button stays the same view; switching the pager to page 1 and idling
        // changes what it opens.
        cards.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.tv_element_group_bottom).performClick();
        // This start is recorded on the application's shadow, unlike the A-share list above.
        next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HKMarketChangeTopActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_skip_param"), new JSONObject(next.getStringExtra("key_skip_param")).has("p"));
    }

    @Test
    public void theMarketPageShowsItsChannelsTabs() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // route gomarket (the Stock route table opens it without extras): channel market_new, a tab per page of its nav
        MarketIndexActivity activity = Robolectric.buildActivity(MarketIndexActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Runs up to 100 rounds of 100 ms until the tab label appears.
        for (int i = 0; i < 100 && !shown.contains("沪深排行"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown.clear();
            TemplatePageTest.texts(activity.getWindow().getDecorView(), shown);
        }
        // the tabs 行情 and 市场, the first holding its page (p_market: the entries floor)
        assertTrue(shown.toString(), shown.contains("市场") && shown.contains("沪深排行") && shown.contains("港股"));
        // The empty view stays hidden when the channel loads.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFailedChannelLoadOffersAReload() throws Exception {
        // The StubServer's address is kept so it can be restored after the failed load.
        String server = StubServer.start().baseUrl();
        // Port 1 on the loopback address has no listener, so requests fail with a refused
        // connection.
        System.setProperty("stock.server", "http://127.0.0.1:1/"); // the network is down
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        MarketIndexActivity activity = Robolectric.buildActivity(MarketIndexActivity.class).setup().get();
        EmptyNewView empty = activity.findViewById(R.id.rl_empty_layout);
        // Polls until the failure view becomes visible, about 10 s at most.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("加载失败，点击重试", empty.getText());
        // back on the network, a tap on it loads the channel
        System.setProperty("stock.server", server);
        empty.performClick();
        // Waits until the failure view hides again, about 10 s at most.
        for (int i = 0; i < 100 && empty.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A successful reload shows the main layout and hides the failure view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_main_layout).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
