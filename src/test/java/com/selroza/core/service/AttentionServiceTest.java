/*
 * Follows and unfollows a stock through AttentionService against a StubServer and reads the
 * watchlist straight from the server to check the result. answer starts a call and polls the main
 * looper until the callback records "ok" or the failure code. watchlist fetches the server's group
 * list over HTTP. Both use base, which the test sets once the server is running.
 */
package com.selroza.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.frame.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * Following a stock from a search, detail or chart page (AttentionService) adds it to the watchlist the
 * server keeps, and unfollowing takes it off; a group the server doesn't have is refused to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionServiceTest {

    /**
     * Set by the test once the server is up and read by watchlist, so it must be set before that
     * is called.
     */
    private static String base;

    /** Waits up to 30 s for the server's answer: "ok" or the failure's code. */
    private static String answer(Activity host, boolean add, String groupId) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its outcome back out.
        final String[] result = {null};
        HttpCallback<OptionGroupReturnBean> callback = new HttpCallback<OptionGroupReturnBean>() {
            @Override
            public void requestSuccess(OptionGroupReturnBean bean) {
                result[0] = "ok";
            }

            @Override
            public void requestFailed(String failCode, String failMsg) {
                result[0] = failCode;
            }
        };
        if (add) {
            AttentionService.getInstance().addAttention(host, groupId, "SZ-000001", callback);
        } else {
            AttentionService.getInstance().removeAttention(host, groupId, "SZ-000001", callback);
        }
        // Up to 1500 rounds of 20 ms, about 30 s; the result stays null if no answer comes.
        for (int i = 0; i < 1500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result[0];
    }

    private static String watchlist() throws Exception {
        // The \A delimiter makes next() return the whole response body in one string.
        try (InputStream in = new URL(base + "group/relation/getGroups").openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void followingAndUnfollowingChangeTheServersWatchlist() throws Exception {
        base = StubServer.start().baseUrl();
        System.setProperty(AppConstants.SERVER_PROPERTY, base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty group id follows into the default group, and the server's list then holds the
        // stock.
        assertEquals("ok", answer(host, true, ""));
        assertTrue(watchlist(), watchlist().contains("SZ-000001"));
        assertEquals("ok", answer(host, false, ""));
        assertFalse(watchlist(), watchlist().contains("SZ-000001"));
        // A group the server does not have comes back as failure code "10003", not as success.
        assertEquals("10003", answer(host, true, "no-such-group"));
    }
}
