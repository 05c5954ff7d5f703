package com.selroza.trade.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.R;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.util.USTradeJumpDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The US trade entry a US stock's page runs (USTradeJumpDelegate): a signed-in user whose US account
 * has no live trade session on the device is sent to the login page of the default dealer's
 * account, which carries the stock to trade on and asks for that account's trade password.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class USTradeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        PersonalServer.signInDemoUser();
    }

    @After
    public void tearDown() {
        System.clearProperty("stock.server");
    }

    @Test
    public void usTradeEntryAsksTheDefaultDealersAccountToLogIn() throws Exception {
        Bundle stock = new Bundle();
        stock.putInt("position", 0);
        stock.putString("stockCode", "AAPL");
        new USTradeJumpDelegate(activity).start(stock);

        final Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(USSecuritiesLoginActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("D001", opened[0].getStringExtra("dealerCode"));
        assertEquals("U9001", opened[0].getStringExtra("user_name"));
        assertNotNull(opened[0].getBundleExtra("bundle"));
        assertEquals("AAPL", opened[0].getBundleExtra("bundle").getString("stockCode"));
        assertEquals(1, HelpLauncher.getTradeType(activity));

        // the login page it opens asks for that account's trade password
        Activity login = Robolectric.buildActivity(USSecuritiesLoginActivity.class, opened[0]).setup().get();
        TextView account = login.findViewById(R.id.accountEdit);
        assertEquals("U9001", account.getText().toString());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
