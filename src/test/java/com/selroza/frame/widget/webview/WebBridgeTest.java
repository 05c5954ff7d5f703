/*
 * Drives StockWapActivity's CustomWebView bridge the way a page's script would: login requests,
 * share requests and right-hand title buttons. Each test opens the page through open(), which
 * calls openWapPage from a plain activity and then builds the intent that call recorded. It then
 * calls a bridge method with a JSON string. What the bridge did is read back as the javascript:
 * URL the web view last loaded, the next started activity, or the texts on screen. Before any page
 * loads, the class setup points the server setting at StubServer over plain http.
 */
package com.selroza.frame.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jd.jr.stock.core.template.TemplatePageTest;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.sharesdk.ShareActivity;
import com.selroza.core.R;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.share.ShareHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * What a web page's script asks of the app through the page's bridge (StockWapActivity's web view):
 * the signed-in user's pin, after the login page when nobody is signed in; the share page for its link.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        // The host is a static read when the class loads, so it is recomputed from the new
        // property.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
    }

    @Test
    public void aPageAskingForTheLoginOpensTheLoginPageAndGetsTheSignedInPin() throws Exception {
        // Starts signed out so a login request has to go through the login page.
        LoginUtils.setLoggedIn(false);
        StockWapActivity page = open("http://m.example/activity/login.html");
        CustomWebView web = (CustomWebView) page.findViewById(R.id.wv_stock_web_view);
        try {
            // a page that doesn't ask to sign in is told nobody is
            web.getJsBridge().JRLoginView("{\"callbackId\":\"cb6\",\"autoLogin\":\"0\"}");
            // The callback is posted to the main looper; idling runs it before the last loaded URL
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:callbacks['cb6']('false')", shadowOf(web).getLastLoadedUrl());
            // With autoLogin "0" no login page is started.
            assertNull(shadowOf(page).peekNextStartedActivity());
            // Without autoLogin the bridge starts the login activity instead of answering at once.
            web.getJsBridge().JRLoginView("{\"callbackId\":\"cb7\"}");
            Intent login = shadowOf(page).getNextStartedActivity();
            assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());
            // Completes sign-in for that login intent; the idle after it delivers the pin to
            // callback cb7.
            PersonalServer.signIn(login);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:callbacks['cb7']('" + LoginUtils.getPin2() + "')", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Runs even when an assertion fails, so later tests start signed out.
            LoginUtils.exitLogin2(page, null);
            LoginUtils.setLoggedIn(false);
        }
    }

    @Test
    public void aPagesShareButtonOpensTheSharePageForItsLink() {
        // The share call only reaches ShareActivity once a share handler is registered.
        ShareManager.setShareHandler(new ShareHandler()); // as the app's start registers it
        StockWapActivity page = open("http://m.example/news/s1.html");
        ((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getJsBridge().JSShareViewWithDic(
                "{\"title\":\"好文\",\"link\":\"http://m.example/news/s1.html\",\"desc\":\"摘要\",\"imgUrl\":\"\"}");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The page's title and link come back in the serializable share_params map under
        // share_title and share_url.
        Map<?, ?> params = (Map<?, ?>) share.getSerializableExtra("share_params");
        assertEquals("好文", params.get("share_title"));
        assertEquals("http://m.example/news/s1.html", params.get("share_url"));
    }

    @Test
    public void aPagesRightButtonsShowWhenOneOfThemHasNoType() {
        StockWapActivity page = open("http://m.example/activity/plan.html");
        ((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getJsBridge().JSSetNavRightBtn(
                "[{\"params\":{\"title\":\"说明\"}},{\"type\":\"myorder\"}]");
        // The buttons are applied on the main looper, so it is idled before the screen's texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        TemplatePageTest.texts(page.getWindow().getDecorView(), shown);
        // The typed myorder button shows its label even though the entry before it has no type.
        assertTrue(shown.toString(), shown.contains("我的订阅"));
    }

    private static StockWapActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", url);
        params.put("wapTitle", "活动");
        // openWapPage starts the page from the given activity; its shadow records the intent built
        // from wapUrl and wapTitle.
        StockWapActivity.openWapPage(from, 0, params);
        return Robolectric.buildActivity(StockWapActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
