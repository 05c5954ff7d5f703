package com.selroza.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.widget.webview.CustomWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import stubserver.StubServer;

/**
 * The web page container: a page opened by its URL loads it with the app's parameters; a page that
 * asks for the comment bar shows its topic's comment count, and a comment written in the bar's dialog
 * is published to the server and counted; a jump of type "w" opens its page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockWapActivityTest {

    @BeforeClass
    public static void server() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
    }

    @Test
    public void aPageLoadsItsUrlAndItsCommentBarPublishesAComment() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", "http://m.example/news/a1.html");
        params.put("wapTitle", "资讯");
        StockWapActivity.openWapPage(from, 0, params);
        Intent opened = shadowOf(from).getNextStartedActivity();
        StockWapActivity page = Robolectric.buildActivity(StockWapActivity.class, opened).setup().get();
        CustomWebView web = (CustomWebView) page.findViewById(R.id.wv_stock_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.example/news/a1.html?appVersion=") && url.endsWith("&platCode=2"));

        final boolean[] signedIn = {false};
        LoginUtils.getWJLoginHelper().JDLoginWithPasswordNew("demo_user", "dd7d940e5e6641cd61bc79a127c35412", null, null,
                new OnLoginCallback() {
                    @Override
                    public void onSuccess() {
                        signedIn[0] = true;
                    }
                });
        waitFor(() -> signedIn[0]);
        LoginUtils.setLoggedIn(true);
        try {
            // the page asks for the comment bar of its topic
            web.getJsBridge().JSSetNavRightBtn("[{\"type\":\"commentBottom\",\"params\":{\"cid\":\"a1\",\"key\":\"1\",\"title\":\"评论\",\"callback\":\"onComment\"}}]");
            shadowOf(Looper.getMainLooper()).idle();
            TextView count = (TextView) page.findViewById(R.id.tv_h5_comment_bottom_num);
            waitFor(() -> "0".equals(count.getText().toString()));

            page.findViewById(R.id.ll_comment_bottom_root).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.etv_write_comment_content)).setText("  看好  ");
            dialog.findViewById(R.id.tv_write_comment_send).performClick();
            waitFor(() -> "1".equals(count.getText().toString()));
            assertEquals("[看好]", ((stubserver.CoreHandlers) StubServer.start().state.get("Core")).comments.get("a1|1").toString());
        } finally {
            LoginUtils.exitLogin2(page, null);
            LoginUtils.setLoggedIn(false);
        }
    }

    @Test
    public void aJumpOfTypeWOpensItsPage() {
        Intent intent = IntentFactory.createIntent(RuntimeEnvironment.getApplication(),
                "{\"t\":\"w\",\"p\":\"http://m.example/help.html\",\"n\":\"帮助\"}");
        assertEquals(StockWapActivity.class.getName(), intent.getComponent().getClassName());
        StockWapActivity page = Robolectric.buildActivity(StockWapActivity.class, intent).setup().get();
        String url = shadowOf((CustomWebView) page.findViewById(R.id.wv_stock_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.example/help.html?appVersion="));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
