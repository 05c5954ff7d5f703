package com.selroza.stock.plan;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.plan.ui.activity.PlanListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Experts' plans (route plan_list): the first page lists the server's plans that are not over, with their subscriptions; a finished plan is not among them. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PlanListTest {

    @Test
    public void theFirstPageListsThePlansNotOver() {
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        View page = list.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("Banks swing plan"));
        assertTrue(shown(page).contains("ETF rotation"));
        assertTrue(shown(page).contains("37/100订购"));
        assertFalse(shown(page).contains("Liquor leaders"));
        assertTrue(shown(page).containsAll(java.util.Arrays.asList("10.00%", "60.00%"))); // ETF rotation's target return and success rate, as fractions of one
        // the head's 了解更多 opens the plans' introduction (route nrjh_introduce): the web page at the stand-in's address
        PersonalServer.waitFor(() -> shown(page).contains("了解更多"));
        list.findViewById(R.id.appbar).performClick();
        Intent intro = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("key_skip_param").contains(StubServer.start().baseUrl() + "m.example/plan/help"));
    }
}
