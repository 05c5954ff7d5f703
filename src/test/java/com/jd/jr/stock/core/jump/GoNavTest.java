/*
 * Points the app at the stub server, builds a real NavigationActivity, and then leaves a settings
 * page twice. The first time the main screen is running and no start is expected. The second time
 * follows two back presses on the main screen, and a NavigationActivity intent is expected.
 * LongConnClient is stopped after each test so its connection does not carry over into the next.
 */
package com.jd.jr.stock.core.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Leaving a page (back) goes to the main screen by the Stock group's route gonav when no main screen is running,
 * as for a page a push opened; with the main screen running, back only closes the page.
 */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class GoNavTest {

    @After
    public void stopTheLongConnection() {
        LongConnClient.getInstance().stop();
    }

    private static Intent leaveSettings(Application app) {
        // Without this clear, a start recorded earlier in the test would be returned instead of
        // the one caused by this back press.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(PersonalSettingActivity.class).setup().get().onBackPressed();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void backOpensTheMainScreenOnlyWhenNoneIsRunning() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        // The host and the https flag are both read from the stub server property, so they must be
        // set after it.
        AppConfig2.isHttps = AppConstants.isHttps();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // With the main screen just created and running, leaving settings starts nothing.
        assertNull(leaveSettings(app));

        // Two back presses are sent; after them the main screen no longer counts as running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the user leaves the app
        Intent next = leaveSettings(app);
        // Mapping a null intent to null lets assertEquals report a missing start as a mismatch
        // instead of a NullPointerException.
        assertEquals(NavigationActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
