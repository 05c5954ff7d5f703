/*
 * Runs a share from start to finish under Robolectric. The app is pointed at the stub server and
 * the main screen is built. A bare package is installed so the share page can offer it as a
 * target. ShareHandler receives a title and a task URL, the started share page is built from the
 * recorded intent, and its first target is tapped. The test then polls the stub server's Frame
 * state for a task count keyed by the URL's taskType. After each test the long-connection
 * singleton is stopped.
 */
package com.jd.jr.stock.sharesdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.share.ShareHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FrameHandlers;
import stubserver.StubServer;

/**
 * A page of a task shared to WeChat from the main screen: when the share completes, the main screen
 * reports the task (its URL's taskType) to the task centre, which counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {

    /**
     * Runs after every test, pass or fail, because getInstance() returns one shared client that
     * would otherwise outlive the test.
     */
    @After
    public void stopTheLongConnection() {
        LongConnClient.getInstance().stop();
    }

    @Test
    public void aCompletedShareOfATaskPageIsCountedByTheTaskCentre() throws Exception {
        // The property is set first because SERVER_HOST and isHttps are derived from it, and the
        // main screen is built only after both are switched.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The test taps adapter position 0 below and expects it to be this installed package.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(wechat);

        HashMap<String, String> params = new HashMap<>();
        params.put("share_title", "每日任务");
        params.put("share_url", "https://m.example/task?taskType=dailyShare&from=app");
        // the share handler the app registers with ShareManager when it signs in by itself
        new ShareHandler().share(main, params);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the share page was not opened", intent);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Lets work posted by the share page during setup run before its list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView targets = share.findViewById(R.id.rlv_share);
        // A RecyclerView creates view holders only during layout, so it is laid out by hand in a
        // 1080 by 600 box; without this, position 0 has no holder.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 600);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();

        Map<String, Integer> counts = ((FrameHandlers) StubServer.start().state.get("Frame")).taskCounts;
        Integer count = null;
        // Polls at most 300 rounds of 50 ms virtual looper time plus 20 ms real sleep, about 6 s
        // of real waiting. It stops at the first key that ends in /dailyShare.
        for (int i = 0; i < 300 && count == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                // Keys are matched by suffix, so only the task type from the shared URL has to
                // match.
                if (e.getKey().endsWith("/dailyShare")) count = e.getValue();
            }
        }
        // each main screen still listening reports it (earlier tests leave theirs registered)
        assertNotNull("the share's task was not reported", count);
    }
}
