/*
 * Opens StockWapActivity the way the app does and checks what the page does with a StubServer
 * behind it: the URL it loads, the comment bar's count and publishing, collecting, reporting,
 * jumps and a settings link. Pages come from open, which goes through openWapPage and builds the
 * page from the Intent it started. Web-page actions are driven by calling the page's JavaScript
 * bridge directly instead of running a script. Tests that need a user sign in first and sign out
 * in a finally block, and waitFor idles the main looper while the server answers on its own
 * thread.
 */
package com.selroza.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.collect.CollectHelper;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.webview.CustomWebView;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.personal.ui.activity.PersonalStrategySettingActivity;
import com.jd.jr.stock.frame.widget.SwitchButton;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The web page container: a page opened by its URL loads it with the app's parameters; a page that
 * asks for the comment bar shows its topic's comment count, and a comment written in the bar's dialog
 * is published to the server and counted; a news page's collect button collects it and cancels; a jump of
 * type "w" opens its page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockWapActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class: the server URL goes into "stock.server" before the host is
        // recomputed, and HTTPS is turned off because the local server speaks plain HTTP.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
    }

    /**
     * Checks both the loaded URL and a comment published from the comment bar, whose count rises
     * from 0 to 1.
     */
    @Test
    public void aPageLoadsItsUrlAndItsCommentBarPublishesAComment() throws Exception {
        StockWapActivity page = open("http://m.example/news/a1.html");
        CustomWebView web = (CustomWebView) page.findViewById(R.id.wv_stock_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page appends the app's parameters to the URL, beginning with appVersion and ending
        // with platCode=2.
        assertTrue(url, url.startsWith("http://m.example/news/a1.html?appVersion=") && url.endsWith("&platCode=2"));

        // Publishing needs a signed-in user, so sign-in comes before the comment bar is asked for.
        signIn();
        try {
            commentBar(page, "a1");
            TextView count = (TextView) page.findViewById(R.id.tv_h5_comment_bottom_num);
            // The count shows "0" only once the server has answered the count query for topic a1.
            waitFor(() -> "0".equals(count.getText().toString()));

            page.findViewById(R.id.ll_comment_bottom_root).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.etv_write_comment_content)).setText("  看好  ");
            // Sending publishes the comment; the count on the next line shows it was accepted.
            dialog.findViewById(R.id.tv_write_comment_send).performClick();
            waitFor(() -> "1".equals(count.getText().toString()));
            // The server keeps comments under "cid|key", here "a1|1", and it holds the text
            // without the surrounding spaces, so the page trims before sending.
            assertEquals("[看好]", ((stubserver.CoreHandlers) StubServer.start().state.get("Core")).comments.get("a1|1").toString());
        } finally {
            // Signing out in finally keeps a failed assertion from leaving later tests signed in.
            signOut(page);
        }
    }

    @Test
    public void aCommentKeepsTheTextAfterAnAmpersand() throws Exception {
        StockWapActivity page = open("http://m.example/news/a3.html");
        signIn();
        try {
            commentBar(page, "a3");
            TextView count = (TextView) page.findViewById(R.id.tv_h5_comment_bottom_num);
            waitFor(() -> "0".equals(count.getText().toString()));
            page.findViewById(R.id.ll_comment_bottom_root).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etv_write_comment_content)).setText("买入&持有");
            dialog.findViewById(R.id.tv_write_comment_send).performClick();
            waitFor(() -> "1".equals(count.getText().toString()));
            // The server stored the whole text, so the & was sent as part of the comment and not
            // taken as the start of another parameter.
            assertEquals("[买入&持有]", ((stubserver.CoreHandlers) StubServer.start().state.get("Core")).comments.get("a3|1").toString());
        } finally {
            signOut(page);
        }
    }

    @Test
    public void theCollectButtonOfANewsPageCollectsAndCancels() throws Exception {
        // A news page whose id, n7, is taken from the URL's query is the kind that shows the
        // collect button.
        StockWapActivity page = open("http://m.example/news/infoShare.html?id=n7");
        signIn();
        try {
            commentBar(page, "n7");
            TextView count = (TextView) page.findViewById(R.id.tv_h5_comment_bottom_num);
            waitFor(() -> "0".equals(count.getText().toString()));
            ImageButton collect = (ImageButton) page.findViewById(R.id.collect_iv);
            assertEquals(View.VISIBLE, collect.getVisibility());
            // A one-element array lets the anonymous listener hand the status back out to the
            // waiting lambdas.
            final Boolean[] status = {null};
            // A separate CollectHelper only queries the server, so the status it reports comes
            // from the server, not from the page's own button state.
            CollectHelper server = new CollectHelper(new CollectHelper.OnCollectListener() {
                public void onCollectSuccess() {
                }

                public void onCancelCollectSuccess() {
                }

                public void onCollectStatus(boolean collected) {
                    status[0] = collected;
                }
            });
            collect.performClick();
            // The status is queried again each round, because a single query could be answered
            // before the click's request reached the server.
            waitFor(() -> {
                server.queryCollectStatus(page, "n7");
                return Boolean.TRUE.equals(status[0]);
            });
            // A second click on a collected page cancels, and the server then reports it as not
            // collected.
            collect.performClick();
            waitFor(() -> {
                server.queryCollectStatus(page, "n7");
                return Boolean.FALSE.equals(status[0]);
            });
        } finally {
            signOut(page);
        }
    }

    @Test
    public void aPagesReportMenuSendsTheChosenReason() throws Exception {
        StockWapActivity page = open("http://m.example/news/a2.html");
        signIn();
        try {
            ((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getJsBridge().JSCallUpNatureViewWithDic(
                    "{\"t\":\"jdreport\",\"p\":\"{\\\"srctype\\\":\\\"news\\\",\\\"srcid\\\":\\\"a2\\\"}\"}");
            // The jdreport call shows an ActionDialog listing the reasons; the reason is picked by
            // its visible text.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog && ShadowDialog.getLatestDialog().isShowing());
            java.util.ArrayList<View> reasons = new java.util.ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(reasons, "抄袭或侵权", View.FIND_VIEWS_WITH_TEXT);
            reasons.get(0).performClick();
            java.util.List<String> sent = ((stubserver.CoreHandlers) StubServer.start().state.get("Core")).reports;
            waitFor(() -> "已反馈成功".equals(ShadowToast.getTextOfLatestToast()));
            // Exactly one report is sent, ending with the page's srctype and srcid and the reason
            // value 4.
            assertTrue(sent.toString(), sent.size() == 1 && sent.get(0).endsWith("|news|a2|4"));
        } finally {
            signOut(page);
        }
    }

    @Test
    public void anEmptyTitleColourFromThePageLeavesItOpen() {
        StockWapActivity page = open("http://m.example/news/a4.html");
        // An empty colour from the page must not end the page, which the isFinishing check after
        // idling confirms.
        page.jsSetTitleColor("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aJumpOfTypeWOpensItsPage() {
        // In the jump JSON, t selects the kind of jump, p is the page URL and n is the title.
        Intent intent = IntentFactory.createIntent(RuntimeEnvironment.getApplication(),
                "{\"t\":\"w\",\"p\":\"http://m.example/help.html\",\"n\":\"帮助\"}");
        assertEquals(StockWapActivity.class.getName(), intent.getComponent().getClassName());
        StockWapActivity page = Robolectric.buildActivity(StockWapActivity.class, intent).setup().get();
        String url = shadowOf((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getLastLoadedUrl();
        // The jump's page gets the same appVersion parameter as a page opened directly.
        assertTrue(url, url.startsWith("http://m.example/help.html?appVersion="));
    }

    @Test
    public void theStrategySettingLinkOpensTheUsersStrategySwitch() throws Exception {
        StockWapActivity page = open("http://m.example/huitou.html");
        CustomWebView web = (CustomWebView) page.findViewById(R.id.wv_stock_web_view);
        // Signs in through PersonalServer; the settings object on the next line is polled below
        // for the server's change.
        PersonalServer.signIn(new Intent(page, LoginActivity2.class));
        JSONObject saved = ((stubserver.PersonalHandlers) StubServer.start().state.get("Personal")).settingsOf("demo_user");
        try {
            // shouldOverrideUrlLoading returning true means the app takes the link itself and
            // starts the strategy-setting page.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jdgp://huitou/settting"));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(PersonalStrategySettingActivity.class.getName(), opened.getComponent().getClassName());
            SwitchButton strategy = (SwitchButton) Robolectric.buildActivity(PersonalStrategySettingActivity.class, opened)
                    .setup().get().findViewById(R.id.swb_strategy_push);
            // The switch is checked only after the user's settings have been loaded from the
            // server.
            waitFor(strategy::isChecked);
            strategy.setChecked(false);
            // Turning the switch off makes the server store strateOptional 1.
            waitFor(() -> saved.getInt("strateOptional") == 1);
        } finally {
            // Restoring strateOptional to 0 keeps later tests from seeing this test's setting.
            saved.put("strateOptional", 0);
            LoginUtils.exitLogin2(page, null);
        }
    }

    /** The page for a URL, opened as the app opens a web page. */
    private static StockWapActivity open(String url) {
        // A plain activity acts as the caller so the page's start can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", url);
        params.put("wapTitle", "资讯");
        // The URL and title are passed in a parameter map, as the app passes them; the page is
        // then built from the Intent this call started.
        StockWapActivity.openWapPage(from, 0, params);
        Intent opened = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(StockWapActivity.class, opened).setup().get();
    }

    /** The page asks for the comment bar of its topic (as its script does through the bridge). */
    private static void commentBar(StockWapActivity page, String topicId) {
        ((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getJsBridge().JSSetNavRightBtn(
                "[{\"type\":\"commentBottom\",\"params\":{\"cid\":\"" + topicId + "\",\"key\":\"1\",\"title\":\"评论\",\"callback\":\"onComment\"}}]");
        // Idling runs the work the bridge posted to the main thread, so the comment bar exists
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn() throws Exception {
        // The demo user is signed in on the server, and the app is marked as logged in on the next
        // line.
        PersonalServer.signInDemoUser();
        LoginUtils.setLoggedIn(true);
    }

    private static void signOut(StockWapActivity page) {
        // Logging out of the app and clearing the flag undoes both halves of signIn.
        LoginUtils.exitLogin2(page, null);
        LoginUtils.setLoggedIn(false);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 3000 rounds of a 10 ms sleep, about 30 s in all, idling the main looper before
        // each sleep.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
