/*
 * Tests the trade listener that QuoteDispatcher forwards to, using a plain Activity as context.
 * Before each test a new TradeNavigator is installed on the dispatcher singleton, so every
 * dispatch call reaches it. The logout test stores a broker and a simulated account, calls
 * dispatchRefresh and expects both cleared. The verification test signs a demo user in against the
 * stub server and calls dispatchSelect for a broker. It then waits for the started activity and
 * checks its web URL for the verification page and the broker's values.
 */
package com.jd.jr.stock.trade.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.trade.SimuAccountStore;
import com.jd.jr.stock.web.base.JDWebBaseActivity;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.pref.JDWebPreference;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The trade side of QuoteDispatcher as the app wires it (AppInitializer hands it a TradeNavigator):
 * switching to a broker the signed-in user has not bound opens that broker's phone verification with
 * the server's broker data; a logout (dispatchRefresh) clears the trade session on the device, the
 * broker and the simulated account.
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class TradeNavigatorTest {

    /**
     * Context for every dispatch and preference call; its shadow records the activities started
     * from it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app context is set before the navigator is installed, so code that reads it finds
        // this test's application.
        AppContextUtils.setAppContext(activity.getApplication());
        // The dispatcher is a process-wide singleton, so its listener is replaced before each test
        // and none is left over from other classes.
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
    }

    @Test
    public void logoutClearsTheBrokerAndTheSimulatedAccount() {
        TradeBroker broker = new TradeBroker();
        broker.code = "B001";
        broker.name = "broker";
        JDWebPreference.saveCurrentAccount(activity, broker);
        SimuAccountStore.saveFirstSimuAccount(activity, "P001");
        // Without a stored broker, the null check after the refresh would prove nothing.
        assertNotNull(JDWebPreference.readCurrentAccount(activity));

        QuoteDispatcher.getInstance().dispatchRefresh(activity);

        assertNull(JDWebPreference.readCurrentAccount(activity));
        assertFalse(SimuAccountStore.hasFirstSimuAccount(activity));
        // A cleared simulated account reads back as an empty string, not null.
        assertEquals("", SimuAccountStore.getFirstSimuAccount(activity));
    }

    @Test
    public void switchingToAnUnboundBrokerOpensItsPhoneVerification() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        PersonalServer.signInDemoUser();

        // B001 has to be a broker the demo user has not bound, so that selecting it leads to phone
        // verification.
        QuoteDispatcher.getInstance().dispatchSelect(activity, "B001");
        final Intent[] opened = {null};
        // getNextStartedActivity consumes the intent, so the array keeps it once found and the
        // condition stops reading. Otherwise a later check would see null.
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        String url = opened[0].getStringExtra(JDWebBaseActivity.PARAM_WEB_URL);
        // companyId comes from the selected code and customerPhone from the server's broker data;
        // the URL doubles as the failure message.
        assertTrue(url, url.contains("verify-phone.html") && url.contains("companyId=B001") && url.contains("customerPhone=95500"));
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    /**
     * Polls at most 3000 times, idling the main looper and sleeping 10 ms each time, about 30 s.
     * It then asserts the condition once more so that a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
