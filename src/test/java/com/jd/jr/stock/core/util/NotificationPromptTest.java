package com.jd.jr.stock.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jd.jr.stock.frame.utils.DialogUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's notification prompt (NavigationActivity calls NotificationHelper when it opens): with
 * the app's notifications off it asks to turn them on and "马上打开" opens the app's system settings.
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class NotificationPromptTest {

    @Test
    public void notificationsOffAskToOpenTheAppsSettings() {
        // Robolectric's notification service reports the app's notifications off
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationHelper.showNotificationDialog(home);
        AlertDialog dialog = DialogUtils2.getInstance().getDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("开启通知", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getData().toString());
    }
}
