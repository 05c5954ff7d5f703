/*
 * Robolectric tests that open StrategyDetailActivity for the strategy id "s1", passed as the
 * router parameter under "key_skip_param", and wait for the page's server-loaded texts before
 * checking them. The second test signs in first, taps the subscription button twice and reopens
 * the page to check that the server, not just the open view, ended unsubscribed.
 */
package com.selroza.stock.investadviser;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.portfolio.PortfolioDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A strategy's page (route clxq, the strategy's id as page parameter): its name from the server, the adviser's earlier strategies, and an open strategy offers a free subscription; its button subscribes and then cancels the subscription (huitou/unSubStr). */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class StrategyDetailTest {

    @Test
    public void anOpenStrategysPageOffersAFreeSubscription() {
        // The server is started before the activity is built, because setup already sends the
        // page's first requests.
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StrategyDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("s1").build());
        View page = Robolectric.buildActivity(StrategyDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The strategy's name comes from the server, so the test polls for it instead of asserting
        // at once.
        PersonalServer.waitFor(() -> shown(page).contains("Rate-cut banks"));
        assertTrue(shown(page).contains("免费订阅"));
        assertTrue(shown(page).contains("8.00")); // its target return
        // The adviser's earlier strategies are waited for on their own, as they may appear after
        // the name and button.
        PersonalServer.waitFor(() -> shown(page).contains("ETF swing"));
    }

    @Test
    public void theButtonSubscribesAndCancelsTheSubscription() {
        // The second test runs signed in, and signs out at its end.
        Application app = PortfolioDetailTest.signIn();
        View page = open(app);
        page.findViewById(R.id.tv_subscription_bt_id).performClick();
        // The button's label turns to the cancel text only once the server has answered.
        PersonalServer.waitFor(() -> shown(page).contains("取消订阅"));
        page.findViewById(R.id.tv_subscription_bt_id).performClick();
        PersonalServer.waitFor(() -> shown(page).contains("免费订阅"));
        // A freshly built page reads the subscription state from the server again, so its label
        // shows what the server kept.
        View again = open(app);
        assertTrue(shown(again).contains("免费订阅"));
        LoginUtils.exitLogin2(app, null);
    }

    private static View open(Application app) {
        Intent intent = new Intent(app, StrategyDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("s1").build());
        View page = Robolectric.buildActivity(StrategyDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waiting for both the name and "0.00" makes the page fully loaded before a caller taps
        // its button.
        PersonalServer.waitFor(() -> shown(page).contains("Rate-cut banks") && shown(page).contains("0.00"));
        return page;
    }
}
