/*
 * Checks the quick account-opening page for a signed-in user against StubServer. The test points
 * the app at the server and signs in the demo user. It builds the page and polls until the A-share
 * button carries the tag "0" that the page sets from the server's status. Then it checks both
 * buttons and the activity the A-share button starts. An @After method clears the sign-in, so
 * later tests start signed out.
 */
package com.selroza.stock.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.QuickOpenAccountActivity;
import com.selroza.stock.personal.PersonalServer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The quick account-opening page (core's AccountOpenHelper and the personal page open it): a signed-in
 * user without trade accounts gets the server's status on both buttons, and the A-share one starts the
 * opening with the choice of broker.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOpenAccountTest {

    @Test
    public void aSignedInUserWithoutAccountsStartsTheOpeningFromTheServersStatus() throws Exception {
        // The system property must be set first, because SERVER_HOST and isHttps on the next lines
        // are read back from it.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        // as the my tab does when it shows the signed-in user
        LoginUtils.setLoggedIn(LoginUtils.hasPin());

        QuickOpenAccountActivity page = Robolectric.buildActivity(QuickOpenAccountActivity.class).setup().get();
        Button hs = page.findViewById(R.id.bt_quick_open_account_hs);
        // The tag is only set once the server's answer arrives, so the test waits for it before
        // asserting.
        waitFor(() -> "0".equals(hs.getTag()));
        assertEquals("立即开户", hs.getText().toString());
        assertEquals("0", ((Button) page.findViewById(R.id.bt_quick_open_account_us)).getTag());

        hs.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The class is compared by its name string, so the test needs no compile-time reference to
        // that activity.
        assertEquals("com.selroza.account.activity.SelectBrokerActivity", opened.getComponent().getClassName());
    }

    @After
    public void signOut() {
        // Both the logged-in flag and the stored login are cleared, and @After runs this even when
        // the test fails.
        LoginUtils.setLoggedIn(false);
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Polls up to 3000 times, idling the main looper and sleeping 10 ms each time, which is about
     * 30 s of sleep. The final assert evaluates the condition once more, so a timeout fails as an
     * assertion.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
