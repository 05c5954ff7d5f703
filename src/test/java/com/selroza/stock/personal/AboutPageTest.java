/*
 * Drives the about page from the settings screen and checks what it shows and what its statement
 * row opens. The settings row's click is read back as a started intent. That same intent builds
 * the about activity, so the about page receives exactly what settings passed. The version label
 * is compared with the device info's version name prefixed with V. The statement click's intent is
 * taken from the application's shadow and must name the web activity and carry the disclaimer
 * address under the local server's base URL.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalAboutActivity;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Personal centre's about page, opened from the settings page: it shows the app's version, and its
 * statement row opens the disclaimer page whose address the server's "urlInfo" config gives.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheServersStatement() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_personal_setting_about).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once here and
        // reused below to build the about page.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalAboutActivity.class.getName(), opened.getComponent().getClassName());

        PersonalAboutActivity about = Robolectric.buildActivity(PersonalAboutActivity.class, opened).setup().get();
        TextView version = about.findViewById(R.id.iv_personal_setting_version_value);
        assertEquals("V" + DeviceInfo2.getInstance(about).getVersionName(), version.getText().toString());

        // the statement row opens nothing until the config has come from the server
        PersonalServer.waitFor(() -> {
            about.findViewById(R.id.tv_personal_setting_statement).performClick();
            // peek leaves the intent queued, so a check that finds nothing consumes nothing, and
            // the get below still finds the intent once it arrives.
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), page.getComponent().getClassName());
        // contains rather than equals is used, so any wrapping around the address inside the skip
        // parameter does not affect the check.
        assertTrue(page.getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/disclaimer"));
    }
}
