package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.ExpertPlanActivity;
import com.selroza.stock.my.activity.MyOrderActivity;
import com.selroza.stock.my.activity.MyToukanActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.plan.ui.activity.PlanConvertHistoryActivity;
import com.selroza.stock.plan.ui.activity.PlanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Buying: a plan's subscription is paid through the payment stand-in, which answers unpaid; the page
 * reports the failed payment and the user's orders hold the plan's order, still unpaid, as do the user's plans.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PlanPaymentTest {

    @Test
    public void aSubscriptionStaysUnpaid() {
        Application app = PersonalServer.signedIn();

        PlanDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "p1", "e1");
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        View page = plan.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("37/100"));
        plan.findViewById(R.id.ll_subscription_bt_id).performClick();
        PersonalServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        View orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(orders).contains("Banks swing plan"));
        assertTrue(shown(orders).contains(app.getString(R.string.text_unpaid)));
        // the time it was ordered and the minutes left to pay; the row opens the order's detail (route order_detail, Stock route table)
        assertTrue(shown(orders).stream().anyMatch(t -> t.matches("下单时间  \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        assertTrue(shown(orders).stream().anyMatch(t -> t.matches("00:(30:00|[12]\\d:\\d{2})")));
        LogUtils2.isDebug = true;
        View row = PersonalServer.find(orders, "Banks swing plan");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        LogUtils2.isDebug = false;
        assertTrue(ShadowLog.getLogsForTag("Router").stream().anyMatch(l -> l.msg.equals("no screen for /jdRouterGroupStock/order_detail")));

        // my plans (route my_nrjh, Stock route table, opened directly): the unpaid tab lists it with the time left to pay
        ActivityController<ExpertPlanActivity> plans = Robolectric.buildActivity(ExpertPlanActivity.class).setup();
        View unpaid = plans.get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(unpaid).contains("Banks swing plan"));
        assertTrue(shown(unpaid).containsAll(Arrays.asList("99.00元", "待付款")));
        assertTrue(shown(unpaid).stream().anyMatch(t -> t.startsWith("剩余支付时间00:")));
        plans.pause();
        LoginUtils.exitLogin2(app, null);
    }

    /** My peeks (route my_order_tk, Stock route table, opened directly): the peeks bought at plans, a cancelled one marked; a row opens the plan's trades. */
    @Test
    public void myPeeksOpenThePlansTrades() {
        Application app = PersonalServer.signedIn();
        try {
            MyToukanActivity page = Robolectric.buildActivity(MyToukanActivity.class).setup().get();
            View list = page.getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(list).contains("2025-11-20 14:30"));
            assertTrue(shown(list).containsAll(Arrays.asList("Banks swing", "偷看调仓1条", "1.00元", "系统已取消")));
            list.findViewById(R.id.ll_main_layout).performClick();
            assertEquals(PlanConvertHistoryActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
