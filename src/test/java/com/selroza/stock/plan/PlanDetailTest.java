package com.selroza.stock.plan;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.plan.ui.activity.PlanDetailActivity;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A plan's detail page (route plan_detail, as the message centre opens it): its price and
 * subscriptions from the server, its position changes (masked, the plan not bought) and the
 * expert's earlier plans.
 */
@Config(application = Application.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    @Test
    public void aPlansPageShowsItsPriceAndSubscriptions() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PlanDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "p1", "e1");
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        View page = plan.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("37/100"));
        assertTrue(shown(page).contains("99.00"));
        // the running plan's head: its return so far with the unit beside it
        View value = page.findViewById(com.selroza.stock.R.id.tv_value_1);
        assertEquals(java.util.Arrays.asList("当前收益", "6.20", "%"), shown((View) value.getParent()));
        PersonalServer.waitFor(() -> shown(page).contains("已偷看0/2条"));
        PersonalServer.waitFor(() -> shown(page).contains("Liquor leaders"));
        OnScreen.assertShown(plan, value);
    }

    /** A running plan's changes show their stocks masked; peeking at one (signed in) first asks for the peek's price, then opens the cashier, which takes no payment. */
    @Test
    public void peekingAtAMaskedChangeAsksItsPriceThenOpensTheCashier() throws Exception {
        Application app = PortfolioDetailTest.signIn();
        PlanDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "p1", "e1");
        View page = Robolectric.buildActivity(PlanDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("已偷看0/2条"));
        assertTrue(shown(page).containsAll(java.util.Arrays.asList("******", "0.00%", "30.00%")));
        PersonalServer.find(page, "偷看一眼").performClick();
        PersonalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog peek = ShadowDialog.getLatestDialog();
        assertTrue(shown(peek.getWindow().getDecorView()).contains("3.00元偷看一眼"));
        peek.findViewById(com.selroza.stock.R.id.iv_close_id).performClick(); // closed without peeking
        assertTrue(!peek.isShowing());
        PersonalServer.find(page, "偷看一眼").performClick();
        PersonalServer.waitFor(() -> ShadowDialog.getLatestDialog() != peek);
        ShadowDialog.getLatestDialog().findViewById(com.selroza.stock.R.id.positiveButton).performClick(); // confirmed: order/jumpInfo, bizType 2
        PersonalServer.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent cashier = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(PersonalServer.start().baseUrl() + "pay/cashier?bizType=2&targetId=c2",
                new org.json.JSONObject(cashier.getStringExtra("key_skip_param")).getString("p"));
        assertTrue(shown(page).containsAll(java.util.Arrays.asList("******", "已偷看0/2条"))); // the cashier takes no payment
        LoginUtils.exitLogin2(app, null);
    }
}
