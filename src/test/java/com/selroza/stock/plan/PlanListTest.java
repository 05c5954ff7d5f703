package com.selroza.stock.plan;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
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

/** Experts' plans (route plan_list): 未运行 lists the server's plans not started, 已运行 the running ones, with their subscriptions; a failed plan is in neither. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PlanListTest {

    @Test
    public void eachTabListsThePlansOfItsStatus() {
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        View page = list.getWindow().getDecorView();
        PersonalServer.waitFor(() -> seen(list, "ETF rotation"));
        assertTrue(seen(list, "12/200订购"));
        assertFalse(seen(list, "Banks swing plan")); // running, under 已运行
        assertTrue(shown(page).containsAll(java.util.Arrays.asList("10.00%", "60.00%"))); // ETF rotation's target return and success rate, as fractions of one
        View running = PersonalServer.find(page, "已运行");
        while (!running.isClickable()) running = (View) running.getParent();
        running.performClick();
        PersonalServer.waitFor(() -> seen(list, "Banks swing plan") && !seen(list, "ETF rotation")); // the page has slid in whole
        assertTrue(seen(list, "37/100订购") && seen(list, "6.20%"));
        assertNull(PersonalServer.find(page, "Liquor leaders")); // failed: in no tab
        // the title bar on top, then the tabs, then the pages; no app name on the action bar; a row's label beside its value
        assertTrue(OnScreen.shown(list.findViewById(R.id.tb_common_title_bar)) && !seen(list, "Stock"));
        assertTrue(top(list.findViewById(R.id.tb_common_title_bar)) < top(list.findViewById(R.id.custom_sliding_tab))
                && top(list.findViewById(R.id.custom_sliding_tab)) < top(list.findViewById(R.id.normal_with_tab_viewpager)));
        View label = PersonalServer.find(page, "当前收益"), value = PersonalServer.find(page, "6.20%");
        assertTrue(Math.abs(top(label) - top(value)) < label.getHeight() / 2 && label.getRight() < value.getLeft());
        // the head's 了解更多 opens the plans' introduction (route nrjh_introduce): the web page at the stand-in's address
        PersonalServer.waitFor(() -> shown(page).contains("了解更多"));
        list.findViewById(R.id.appbar).performClick();
        Intent intro = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("key_skip_param").contains(StubServer.start().baseUrl() + "m.example/plan/help"));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The text is on the screen (720 x 1280) as a frame draws it: on the tab shown, not on one beside it (a tapped tab's page slides in as frames are drawn). */
    private static boolean seen(android.app.Activity page, String text) {
        OnScreen.layOut(page);
        page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(OnScreen.WIDTH, OnScreen.HEIGHT, Bitmap.Config.ARGB_8888)));
        return OnScreen.shown(PersonalServer.find(page.getWindow().getDecorView(), text));
    }
}
