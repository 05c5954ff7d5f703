/*
 * Sends push broadcasts straight to the app with sendBroadcast, then checks through Robolectric's
 * shadows which activity starts and which notifications are posted. Before each test, setUp points
 * the app's server settings at a stub server and resets the static app context. A
 * notification-opened broadcast starts the stock detail screen at once. A received message, while
 * the process is marked cached, posts a notification instead, and sending that notification's
 * content intent starts the same screen. The skip parameter handed to the screen is the whole
 * message text.
 */
package com.selroza.stock.push;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubserver.StubServer;

/**
 * Push (JPush's channel, the receivers of the manifest): a tapped notification opens the screen its message
 * names (route "gos": the stock's detail page); a passed-on message that arrives while the app is in the
 * background is notified once, however often it comes, and tapping that notification opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    /**
     * Builds the message JSON with route gos, stock code SH600519 and the given id in the d field.
     * The other fields are fixed, so two calls with the same id give identical text.
     */
    private static String message(String id) {
        return "{\"t\":\"gos\",\"p\":\"SH600519\",\"d\":\"" + id + "\",\"ti\":\"贵州茅台\",\"co\":\"股价到达提醒价\"}";
    }

    private void broadcast(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        app.sendBroadcast(intent);
        // Runs the receivers queued on the main looper before the caller asserts on their effects.
        ShadowLooper.idleMainLooper();
    }

    private void assertOpensTheStock(String message) {
        // getNextStartedActivity removes the intent it returns, so each call checks one new start.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(message, opened.getStringExtra(IntentFactory.KEY_SKIP_PARAM));
    }

    @Before
    public void setUp() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        app = RuntimeEnvironment.getApplication();
        // the app's context is kept in a static that an earlier test's application may hold
        AppContextUtils.setAppContext(app);
    }

    @Test
    public void aTappedNotificationOpensTheScreenItNames() {
        broadcast("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", message("push-1"));
        assertOpensTheStock(message("push-1"));
    }

    @Test
    public void aMessageInTheBackgroundIsNotifiedOnceAndItsNotificationOpensTheScreen() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // A single process entry for the app's package at IMPORTANCE_CACHED makes the app appear
        // to be in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", message("push-2"));
        // This identical second message must not post a second notification.
        broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", message("push-2"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().size());
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("贵州茅台", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent acts as the tap on the notification; idling the looper lets
        // the started activity be recorded.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertOpensTheStock(message("push-2"));
    }
}

