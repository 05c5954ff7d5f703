/*
 * Signs in, then opens the expert sales page with a router request of type my_income and parameter
 * GJH, and checks the page's two fragments. The first, the total tab, must show the 198.00 sum and
 * a plan sale at 99.00 but not the VIP room item. In the second, the monthly tab, a click on its
 * time field opens the month picker, and PersonalServer.pickMonth confirms a month there. After
 * that, the monthly list must show that month with 99.00. Signing out in finally keeps the
 * signed-in state out of the tests that follow.
 */
package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.ExpertIncomeDetailActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An expert's sales (route my_income, Stock route table; my plans' finished page asks it for the plans, "GJH"):
 * the total tab sums and lists the sales; the monthly tab's month opens the month picker, and the month
 * confirmed there lists that month's sales.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ExpertIncomeTest {

    @Test
    public void theSalesInTotalAndOfTheMonthPicked() {
        Application app = PersonalServer.signedIn();
        try {
            Intent intent = new Intent(app, ExpertIncomeDetailActivity.class).putExtra("key_skip_param",
                    RouterBuilder.getInstance().newRequest().setType("my_income").setParam("GJH").build());
            ExpertIncomeDetailActivity page = Robolectric.buildActivity(ExpertIncomeDetailActivity.class, intent).setup().get();
            // The tabs are taken from the fragment manager by position, so this relies on the
            // total fragment being added before the monthly one.
            Fragment total = page.getSupportFragmentManager().getFragments().get(0);
            Fragment monthly = page.getSupportFragmentManager().getFragments().get(1);
            PersonalServer.waitFor(() -> shown(total.getView()).contains("198.00"));
            assertTrue(shown(total.getView()).containsAll(java.util.Arrays.asList("Banks swing plan", "99.00元")));
            assertFalse(shown(total.getView()).contains("价值投资VIP房间"));

            monthly.getView().findViewById(R.id.time_tv).performClick();
            PersonalServer.pickMonth(page, "2025年11月");
            PersonalServer.waitFor(() -> shown(monthly.getView()).contains("2025年11月") && shown(monthly.getView()).contains("99.00"));
            // If 198.00 were still shown here, the monthly tab would be showing the total rather
            // than the picked month's sales.
            assertFalse(shown(monthly.getView()).contains("198.00"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
