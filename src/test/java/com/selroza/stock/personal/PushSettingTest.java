package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.NewPersonalPushSetActivity;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;
import com.selroza.stock.personal.ui.activity.PersonalStrategySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PersonalHandlers;

/**
 * Personal centre's push settings: the settings page's push row opens the push page, which shows the
 * user's switches from the server; turning news off is sent and kept, and the page shows it off next time.
 * Turning the strategy push off leaves the other pushes as the user set them.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    /** The push page with the user's settings loaded (price reminders are on for the user). */
    private static NewPersonalPushSetActivity open(Intent intent) {
        NewPersonalPushSetActivity page = Robolectric.buildActivity(NewPersonalPushSetActivity.class, intent).setup().get();
        SwitchButton price = page.findViewById(R.id.swb_price_remind);
        PersonalServer.waitFor(price::isChecked);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_push_set_layout).getVisibility());
        return page;
    }

    private static int setting(PersonalHandlers server, String key) {
        try {
            return server.settingsOf("demo_user").getInt(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newsPushTurnedOffIsKept() throws Exception {
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
            // the real-name row opens the verification page whose address the server's "person" config gives
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) ;
            PersonalServer.waitFor(() -> {
                settings.findViewById(R.id.ll_personal_setting_auth_real_name).performClick();
                return Shadows.shadowOf(app).peekNextStartedActivity() != null;
            });
            Intent auth = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(StockWapActivity.class.getName(), auth.getComponent().getClassName());
            assertTrue(auth.getStringExtra("wapUrl").startsWith(stubserver.StubServer.start().baseUrl() + "m.stock.example/auth"));
            settings.findViewById(R.id.ll_personal_setting_news).performClick();
            Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
            if (opened == null) {
                // the notification permission reads as off (Robolectric's notification service): the
                // row offers the system settings; the push page is opened as the row does when it is on
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                NewPersonalPushSetActivity.launch(settings, 0);
                opened = Shadows.shadowOf(settings).getNextStartedActivity();
            }
            assertEquals(NewPersonalPushSetActivity.class.getName(), opened.getComponent().getClassName());

            SwitchButton news = open(opened).findViewById(R.id.swb_news_push);
            assertTrue(news.isChecked());
            news.setChecked(false);
            PersonalServer.waitFor(() -> setting(server, "zxyw") == 1);
            assertEquals(0, setting(server, "stChange"));

            assertFalse(((SwitchButton) open(opened).findViewById(R.id.swb_news_push)).isChecked());
        } finally {
            server.settingsOf("demo_user").put("zxyw", 0);
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    @Config(application = AppApplication.class)
    public void strategyPushTurnedOffLeavesTheSignInPushOff() throws Exception {
        Application app = PersonalServer.signedIn();
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        server.settingsOf("demo_user").put("signIn", 1);
        try {
            PersonalStrategySettingActivity page = Robolectric.buildActivity(PersonalStrategySettingActivity.class).setup().get();
            SwitchButton strategy = page.findViewById(R.id.swb_strategy_push);
            PersonalServer.waitFor(strategy::isChecked);
            strategy.setChecked(false);
            PersonalServer.waitFor(() -> setting(server, "strateOptional") == 1);
            assertEquals(1, setting(server, "signIn"));
        } finally {
            server.settingsOf("demo_user").put("signIn", 0).put("strateOptional", 0);
            LoginUtils.exitLogin2(app, null);
        }
    }
}
