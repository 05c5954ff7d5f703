/*
 * Drives a web page's bridge request for a point from StockWapActivity through
 * NewsAddPointActivity and back. The page is opened from a plain activity and a demo user is
 * signed in. JSCreateTopic is then called with a callback id, and the editor is built from the
 * intent the page started. The editor's publish item is clicked twice, first with no text and then
 * with text. Its result intent is handed back to the page with receiveResult, and idling the main
 * looper lets the page load the javascript URL that carries the typed text.
 */
package com.selroza.stock.news;

import static com.selroza.stock.personal.PersonalServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.widget.webview.CustomWebView;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.NewsAddPointActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page asks through its bridge for a point (JSCreateTopic): the editor opens, an empty point is refused
 * with a toast, a typed one goes back to the page as "topicContent" and the page's callback is called with it.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class AddPointTest {

    @Test
    public void aPointTypedForAWebPageGoesBackToItsCallback() {
        PersonalServer.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", "http://m.example/topic/t1.html");
        params.put("wapTitle", "话题");
        // openWapPage only records a started intent on from, and the next line builds the page
        // from whatever intent it recorded, wapUrl and wapTitle included.
        StockWapActivity.openWapPage(from, 0, params);
        StockWapActivity page = Robolectric.buildActivity(StockWapActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        CustomWebView web = (CustomWebView) page.findViewById(com.selroza.core.R.id.wv_stock_web_view);
        PersonalServer.signInDemoUser(); // the bridge asks for a signed-in user first
        // Both the user and the logged-in flag are set; the finally block undoes both, so later
        // tests start signed out.
        LoginUtils.setLoggedIn(true);
        try {
            // The JSON carries only the callback id; cb3 reappears in the javascript URL checked
            // at the end, which ties the result to this call.
            web.getJsBridge().JSCreateTopic("{\"callbackId\":\"cb3\"}");
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(NewsAddPointActivity.class.getName(), opened.getComponent().getClassName());
            NewsAddPointActivity editor = Robolectric.buildActivity(NewsAddPointActivity.class, opened).setup().get();
            // find returns the text view itself, so the click is sent to its parent item.
            View publish = (View) find(editor.getWindow().getDecorView(), "发表").getParent(); // the title bar's 发表

            // This click comes before any text is typed, so the editor must toast and stay open.
            publish.performClick();
            assertEquals("请输入观点内容", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());

            ((EditText) editor.findViewById(R.id.edit_add_point_content)).setText("银行股估值低");
            publish.performClick();
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            Intent result = shadowOf(editor).getResultIntent();
            assertEquals("银行股估值低", result.getStringExtra("topicContent"));

            // The editor's result is delivered to the page by hand, together with the intent the
            // page opened it with.
            shadowOf(page).receiveResult(opened, Activity.RESULT_OK, result);
            // The callback URL is loaded through the main looper, so it must be idled before the
            // last loaded URL is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:callbacks['cb3']('银行股估值低')", shadowOf(web).getLastLoadedUrl());
        } finally {
            // This runs even when an assertion throws, so the signed-in state does not stay for
            // the next tests.
            LoginUtils.exitLogin2(page, null);
            LoginUtils.setLoggedIn(false);
        }
    }
}
