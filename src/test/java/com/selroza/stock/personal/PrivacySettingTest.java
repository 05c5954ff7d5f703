/*
 * Opens the privacy page from the settings page and checks three things: each permission row
 * against Robolectric's granted permissions, the system-settings intent that a denied row starts,
 * and the web pages that the policy row and the camera note start, whose addresses come from
 * StubServer's config. Only the camera is granted, so photo and microphone read as not granted.
 * The policy address and the note's text depend on config fetched off the main thread, so those
 * steps are polled.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;
import com.selroza.stock.personal.ui.activity.PersonalSettingPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Personal centre's privacy setting, opened from the settings page: each permission shows whether it is
 * granted, one that is not offers the system's app settings, and the policy row opens the privacy policy
 * whose address the server's "urlInfo" config gives; the camera's note, of the "privacySetting" config, its page.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {

    @Test
    public void permissionsShownAndPolicyOpened() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Granting the camera alone, before the page is built, gives one granted row to compare
        // with the denied ones.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_personal_setting_privacy).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalSettingPrivacyActivity.class.getName(), opened.getComponent().getClassName());

        PersonalSettingPrivacyActivity page = Robolectric.buildActivity(PersonalSettingPrivacyActivity.class, opened).setup().get();
        // A short idle lets work posted to the main looper run, so the rows show their permission
        // text before they are read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("已开启", ((TextView) page.findViewById(R.id.tv_allow_access_camera)).getText().toString());
        TextView photo = page.findViewById(R.id.tv_allow_access_photo);
        assertEquals("去设置", photo.getText().toString());
        assertEquals("去设置", ((TextView) page.findViewById(R.id.tv_allow_access_microphone)).getText().toString());
        photo.performClick();
        Intent system = shadowOf(page).getNextStartedActivity();
        // A denied row opens the app's details in the system settings. The data is a package URI
        // whose scheme-specific part is the package name.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals(app.getPackageName(), system.getData().getSchemeSpecificPart());

        // The policy address comes from the config response, and a click before it arrives may
        // start nothing. So each pass clicks the row and peeks at the application's next intent.
        PersonalServer.waitFor(() -> {
            page.findViewById(R.id.ll_privacy_policy).performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The policy page is started through the application, not the page, so the application's
        // shadow is read.
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/privacy"));
        // the camera's note, named by the server's "privacySetting" config, opens its page
        TextView cameraNote = page.findViewById(R.id.tv_about_camera);
        // The note's text is filled in from the config, so it is awaited before the click.
        PersonalServer.waitFor(() -> "《访问相机》".contentEquals(cameraNote.getText()));
        cameraNote.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/privacy/camera"));
    }
}
