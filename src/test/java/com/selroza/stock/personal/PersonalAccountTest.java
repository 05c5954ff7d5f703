/*
 * Signs the demo user in through the app's login page against StubServer, then drives the account
 * page. Its password row must start a web page at the config's address. Its sign-out dialog, once
 * confirmed, must leave neither an A2 ticket nor a pin. PersonalServer.start runs first so the
 * app's server host points at StubServer before any request is made.
 */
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
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account page's sign-out: confirmed in its dialog, it clears the user and ends the sign-in
 * session (its A2 ticket) through the server logout. Before that, its password row opens the web page
 * whose address the server's "person" config gives.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountTest {

    @Test
    public void confirmedSignOutEndsTheSession() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        assertTrue(LoginUtils.hasPin() && LoginUtils.getWJLoginHelper().isExistsA2());

        PersonalAccountActivity page = Robolectric.buildActivity(PersonalAccountActivity.class).setup().get();
        // The address arrives from the server on another thread, so each pass clicks the row again
        // and only peeks at the started intent, leaving it for the assertion below.
        PersonalServer.waitFor(() -> {
            page.findViewById(R.id.rl_modify_login_pwd).performClick();
            return Shadows.shadowOf(page).peekNextStartedActivity() != null;
        });
        assertEquals(stubserver.StubServer.start().baseUrl() + "m.stock.example/account/modifyPassword?needRealSid=true",
                Shadows.shadowOf(page).getNextStartedActivity().getStringExtra("wapUrl"));
        page.findViewById(R.id.login_out_button).performClick();
        View confirm = PersonalServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        confirm.performClick();
        // Logout is answered off the main thread, so the A2 ticket is polled until it is gone, and
        // only then is the pin checked.
        PersonalServer.waitFor(() -> !LoginUtils.getWJLoginHelper().isExistsA2());
        assertFalse(LoginUtils.hasPin());
    }
}
