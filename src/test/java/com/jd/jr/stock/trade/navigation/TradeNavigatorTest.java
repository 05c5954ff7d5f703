package com.jd.jr.stock.trade.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.trade.SimuAccountStore;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.pref.JDWebPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trade side of QuoteDispatcher as the app wires it (AppInitializer hands it a TradeNavigator):
 * a logout (dispatchRefresh) clears the trade session on the device, the broker and the simulated
 * account.
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class TradeNavigatorTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
    }

    @Test
    public void logoutClearsTheBrokerAndTheSimulatedAccount() {
        TradeBroker broker = new TradeBroker();
        broker.code = "B001";
        broker.name = "broker";
        JDWebPreference.saveCurrentAccount(activity, broker);
        SimuAccountStore.saveFirstSimuAccount(activity, "P001");
        assertNotNull(JDWebPreference.readCurrentAccount(activity));

        QuoteDispatcher.getInstance().dispatchRefresh(activity);

        assertNull(JDWebPreference.readCurrentAccount(activity));
        assertFalse(SimuAccountStore.hasFirstSimuAccount(activity));
        assertEquals("", SimuAccountStore.getFirstSimuAccount(activity));
    }
}
