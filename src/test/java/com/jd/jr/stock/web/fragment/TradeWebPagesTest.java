/*
 * Robolectric tests of how the app opens its trade web pages. The local StubServer and
 * PersonalServer answer the requests, and @Before wires the dispatcher and web delegate and signs
 * a user in. A test either asks QuoteDispatcher or StockWebDelegate to open a page from a plain
 * host Activity, or builds the screen directly. It then reads the Intent Robolectric recorded,
 * builds the target screen from it, and checks the URL its JDWebFragment's Cordova view was given,
 * read by loadedUrl through reflection. The broker tests undo their broker sign-in, server binding
 * and saved broker list in finally blocks, because BrokerageStore and the server's TradeHandlers
 * keep that state across tests.
 */
package com.jd.jr.stock.web.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.trade.TradeWebCallAdapter;
import com.jd.jr.stock.trade.navigation.TradeNavigator;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.base.JDWebBaseActivity;
import com.jd.jr.stock.common.widget.BottomDialog;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.jd.jr.stock.web.activity.JDWebQuickOrderActivity;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.jd.jr.stock.web.activity.TradeHSAccountActivity;
import com.selroza.stock.personal.PersonalServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/**
 * The trade web pages the app opens through its dispatcher (the handlers the app's start registers): a
 * signed-in user's quick order goes to the broker's fast-buy page for the stock, and the trade index of a user
 * without a broker to the quick account page; both in the web container.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TradeWebPagesTest {

    private Activity host;

    @Before
    public void signIn() {
        PersonalServer.start();
        // The application context is set before the listeners below are registered with it.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // as AppInitializer registers them
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
        StockWebDelegate.getInstance().setOnWebCallListener(RuntimeEnvironment.getApplication(), new TradeWebCallAdapter());
        // The demo user is signed in on PersonalServer and the local LoginUtils flag is set; the
        // @After method clears both again.
        PersonalServer.signInDemoUser();
        LoginUtils.setLoggedIn(true);
        // setup() takes the host through create, start and resume, so startActivity calls on it
        // are recorded by Robolectric rather than launched.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        // Signing out after every test keeps one test's login from reaching the next @Before.
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        LoginUtils.setLoggedIn(false);
    }

    /**
     * A broker user's buy from the dispatcher must start JDWebQuickOrderActivity on the fast-buy
     * page of that broker's host. The page is then loaded in the fragment and closed through the
     * StockWebPlugin action.
     */
    @Test
    public void anExpertsBuyOpensTheBrokersFastBuyPageForTheStockThatItsBridgeCloses() throws Exception {
        // the broker account logged in (the stand-in then lists its broker as the user's)
        host = com.selroza.trade.TradeTests.brokerSignedIn();
        // The finally block runs even when an assertion fails, so the broker login and the stored
        // broker list never leak into later tests.
        try {
            QuoteDispatcher.getInstance().jumpToTrade(host, true, "600000", "浦发银行");
            // The screen may start only after a server round trip, so the test polls until an
            // Intent is recorded; peek leaves it queued for the get below.
            PersonalServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(JDWebQuickOrderActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra(JDWebBaseActivity.PARAM_WEB_URL);
            // on the host of the user's broker (from the stand-in's broker list)
            String brokerHost = com.jd.jr.stock.trade.BrokerageStore.getDefaultServerUrl(host);
            assertTrue(!brokerHost.isEmpty());
            // a host on the stand-in server, which answers the broker's page
            assertTrue(brokerHost.startsWith(StubServer.start().baseUrl()));
            // Fetching the page over HTTP shows the stub server really serves the fast-buy path on
            // that host, beyond the URL merely being well formed.
            assertTrue(new String(new java.net.URL(brokerHost + "/JDStockWeb/trade/html/trade-buy/fast-buy.html").openStream()
                    .readAllBytes(), "UTF-8").contains("<h1>示例证券</h1>"));
            // The query carries the code and name as given, unencoded, followed by stockType=0 and
            // tradeType=0.
            assertEquals(brokerHost + "/JDStockWeb/trade/html/trade-buy/fast-buy.html?stockCode=600000&stockName=浦发银行&stockType=0&tradeType=0", url);

            // Building the screen from the captured Intent carries the URL extra into the
            // fragment. Idling the main looper then runs the fragment transaction and the Cordova
            // load.
            JDWebQuickOrderActivity screen = Robolectric.buildActivity(JDWebQuickOrderActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
            // Checks that the fragment passed the Intent's URL to the Cordova view unchanged.
            assertEquals(url, loadedUrl(page));
            // the page (the web view's frame) fills the window
            com.selroza.stock.app.OnScreen.assertShown(screen, page.getView());
            // Executing the plugin action directly takes the place of the page script's call, and
            // the screen must finish in response.
            page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("closeQuickOrderPage", new JSONArray(),
                    new CallbackContext("1", page.appView));
            assertTrue(screen.isFinishing());
        } finally {
            com.selroza.trade.TradeTests.brokerSignedOut(host);
            // the user's broker list the check kept (the app's store outlives a test)
            com.jd.jr.stock.trade.BrokerageStore.saveBrokerageList(host, new com.selroza.trade.hs.account.bean.BrokerageManageListBean());
        }
    }

    /**
     * For a user with no broker, dispatchClose must route to TradeHSAccountActivity, whose web
     * fragment loads the quick account page.
     */
    @Test
    public void theTradeIndexOfAUserWithoutBrokerOpensTheQuickAccountPage() throws Exception {
        QuoteDispatcher.getInstance().dispatchClose(host);
        PersonalServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TradeHSAccountActivity.class.getName(), intent.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<TradeHSAccountActivity> controller =
                Robolectric.buildActivity(TradeHSAccountActivity.class, intent).setup();
        TradeHSAccountActivity screen = controller.get();
        // The fragment is added only once the screen's account check answers, so the test waits
        // for the tag rather than reading it right after setup.
        PersonalServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tag_jd_web_fragment") != null);
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag("tag_jd_web_fragment");
        // String.valueOf turns a null URL into the text "null", so a fragment that loaded nothing
        // fails this assertion instead of throwing.
        assertTrue(String.valueOf(loadedUrl(page)).endsWith("/JDStockWeb/jd/html/login/fast-kaihu.html"));
        // leaving the screen releases the trade page
        controller.pause().stop().destroy();
    }

    /**
     * After recreation, the restored fragment and the one the new account check adds must not both
     * remain: exactly one fragment is expected.
     */
    @Test
    public void aRecreatedQuickAccountScreenShowsOnePage() throws Exception {
        org.robolectric.android.controller.ActivityController<TradeHSAccountActivity> controller =
                Robolectric.buildActivity(TradeHSAccountActivity.class).setup();
        PersonalServer.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("tag_jd_web_fragment") != null);
        // recreate destroys the activity and builds a new instance, and the fragment manager
        // restores the existing fragment into it from saved state.
        controller.recreate();
        // the page the recreated screen's account check puts in
        PersonalServer.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(controller.get(), "mTradeMainWebFragment") != null);
        // Idling runs any pending fragment transactions, so the count of 1 reflects committed
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBrokerSwitcherOfATradePageOffersTheOtherBoundBrokerAndLoadsThePageOnItsHost() throws Exception {
        host = com.selroza.trade.TradeTests.brokerSignedIn();
        // The server's Trade state is taken before the try so the finally block can drop the
        // second binding and make B001 the default again.
        TradeHandlers trade = (TradeHandlers) StubServer.start().state.get("Trade");
        try {
            // the test's account of a second broker logs in: the user is bound to both brokers
            final boolean[] loggedIn = {false};
            new SecurityLoginTask(host, false, "B002", "320000000002", "", "246810", "") {
                @Override
                public void onSuccess(SecurityLoginBean result) {
                    loggedIn[0] = true;
                }
            }.exec();
            PersonalServer.waitFor(() -> loggedIn[0]);
            // The delegate's broker choice is cleared before checkTradeInfo runs; the finally
            // block clears it again.
            StockWebDelegate.getInstance().setClearBroker(host);
            final boolean[] checked = {false};
            StockWebDelegate.getInstance().checkTradeInfo(host, true, (hasAccount, hasMore) -> checked[0] = hasMore);
            // The wait passes only once checkTradeInfo reports hasMore as true, so the page opens
            // with both brokers known.
            PersonalServer.waitFor(() -> checked[0]);
            // jumpTradeBS starts JDWebActivity on the trade page of the current default, B001,
            // which the assertion below checks.
            StockWebDelegate.getInstance().jumpTradeBS(host, "600000", "浦发银行", "0", "0");
            JDWebActivity screen = Robolectric.buildActivity(JDWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
            String first = StubServer.start().baseUrl() + "broker/B001/JDStockWeb/trade/html/trade-buy/trade.html";
            assertTrue(String.valueOf(loadedUrl(page)).startsWith(first));

            // the page's title is a broker switcher: it shows the current broker with an arrow
            page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("setTitle", new JSONArray().put(
                    "{\"mainTitle\":\"交易\",\"mainJumpInfo\":\"{\\\"t\\\":\\\"qhqs\\\"}\"}"), new CallbackContext("1", page.appView));
            // The setTitle action above turns the title into the broker's name; the wait allows
            // the title view to be updated asynchronously.
            PersonalServer.waitFor(() -> PersonalServer.find(screen.getWindow().getDecorView(), "示例证券") != null);
            // The name's parent is the title block that holds both the text and the arrow, and it
            // is this block that must be shown.
            View title = (View) PersonalServer.find(screen.getWindow().getDecorView(), "示例证券").getParent();
            assertTrue(title.findViewById(R.id.arrow).isShown());
            com.selroza.stock.app.OnScreen.assertShown(screen, title);
            com.selroza.stock.app.OnScreen.assertShown(screen, page.getView());
            // (Robolectric's WebView takes the page's script calls for its URL; a device's keeps the page's)
            page.getWebView().loadUrl(String.valueOf(loadedUrl(page)));
            // Tapping the broker name opens the switch sheet.
            com.selroza.trade.TradeTests.tap(screen, "示例证券");
            PersonalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog && ShadowDialog.getLatestDialog().isShowing());
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The sheet lists only the other bound broker, so the current broker's name must be
            // absent.
            assertEquals(null, PersonalServer.find(dialog, "示例证券"));
            // The found text may sit inside a row, so the code below climbs to the first clickable
            // ancestor, whose click selects the broker.
            View other = PersonalServer.find(dialog, "第二证券");
            while (!other.isClickable()) other = (View) other.getParent();
            other.performClick();

            // the same page on the other broker's host, which the stand-in now has as default
            assertEquals(StubServer.start().baseUrl() + "broker/B002/JDStockWeb/trade/html/trade-buy/trade.html?stockCode=600000&stockName=浦发银行&stockType=0&tradeType=0",
                    page.getWebView().getUrl());
            // The URL assertion above shows the web view reloaded the same path and query on
            // B002's host. This wait shows the switch also reached the server, where the first
            // broker entry is no longer default.
            PersonalServer.waitFor(() -> !trade.brokers.optJSONObject(0).optBoolean("defaultBroker"));
        } finally {
            // Cleanup order: unbind the second account and restore B001 on the server, then sign
            // the broker out, empty the local broker list and clear the delegate's choice.
            trade.bound.remove("320000000002");
            trade.setDefaultBroker("B001");
            com.selroza.trade.TradeTests.brokerSignedOut(host);
            com.jd.jr.stock.trade.BrokerageStore.saveBrokerageList(host, new com.selroza.trade.hs.account.bean.BrokerageManageListBean());
            StockWebDelegate.getInstance().setClearBroker(host);
        }
    }

    private static Object loadedUrl(JDWebFragment page) throws Exception {
        // Reads CordovaWebViewImpl's private loadedUrl field on the fragment's appView. The result
        // may be null, which is why callers wrap it with String.valueOf before calling string
        // methods on it.
        Field loaded = CordovaWebViewImpl.class.getDeclaredField("loadedUrl");
        loaded.setAccessible(true);
        return loaded.get(page.appView);
    }
}
