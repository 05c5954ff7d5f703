/*
 * Checks the oxhorn pages for a signed-in user on a tall 360 by 1600 dp screen, set through the
 * qualifiers. The home page is given a key_skip_param whose t is niuqi; the test waits for 15.54
 * and checks 10.00 beside it. The shown helper returns the texts displayed under a view. The home
 * page's first left row starts the detail activity, which is built from that intent. The detail
 * page's fragment 0 lists gifts and fragment 1 lists cash. The second test builds the detail page
 * directly with activityType RECEIVE and checks that a month with no cash records shows its tip.
 */
package com.selroza.stock.personal;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.ui.activity.PersonalOxhornDetailActivity;
import com.selroza.stock.personal.ui.activity.PersonalOxhornHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * An expert's oxhorn (route niuqi, Stock route table, opened directly): the totals of the gifts received; a row
 * opens the records, the gifts received with their senders, and the cash of the month the picker gives.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class OxhornTest {

    @Test
    public void theTotalsOpenTheGiftsAndTheCashOfAMonth() {
        Application app = PersonalServer.signedIn();
        try {
            PersonalOxhornHomeActivity home = Robolectric.buildActivity(PersonalOxhornHomeActivity.class,
                    new Intent(app, PersonalOxhornHomeActivity.class).putExtra("key_skip_param", "{\"t\":\"niuqi\"}")).setup().get();
            // The totals come from the server, so the first one is awaited and the second is read
            // once the first is in.
            PersonalServer.waitFor(() -> shown(home.getWindow().getDecorView()).contains("15.54"));
            assertTrue(shown(home.getWindow().getDecorView()).contains("10.00"));

            home.findViewById(R.id.ll_horn_left_1).performClick();
            Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(PersonalOxhornDetailActivity.class.getName(), opened.getComponent().getClassName());
            PersonalOxhornDetailActivity detail = Robolectric.buildActivity(PersonalOxhornDetailActivity.class, opened).setup().get();
            // Fragments are taken by index, 0 being the gifts list; its records also load from the
            // server and are awaited below.
            View gifts = detail.getSupportFragmentManager().getFragments().get(0).getView();
            PersonalServer.waitFor(() -> shown(gifts).contains("投资者甲"));
            assertTrue(shown(gifts).containsAll(Arrays.asList("鲜花", "10.00")));
            // This sender appears in the cash records picked below, so its absence here shows that
            // the gifts list holds gifts only.
            assertFalse(shown(gifts).contains("投资者乙"));

            Fragment cash = detail.getSupportFragmentManager().getFragments().get(1);
            // The calendar view opens the month picker, and pickMonth chooses the given month in
            // it, which loads that month's cash records.
            cash.getView().findViewById(R.id.tv_reward_gift_calendar).performClick();
            PersonalServer.pickMonth(detail, "2025年11月");
            PersonalServer.waitFor(() -> shown(cash.getView()).contains("投资者乙"));
            assertFalse(shown(cash.getView()).contains("投资者丙"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void aMonthWithoutCashShowsItsTip() {
        Application app = PersonalServer.signedIn();
        try {
            PersonalOxhornDetailActivity detail = Robolectric.buildActivity(PersonalOxhornDetailActivity.class,
                    new Intent(app, PersonalOxhornDetailActivity.class).putExtra("activityType", "RECEIVE")).setup().get();
            // The cash fragment's view is used while another tab is current; its records load for
            // the picked month even so.
            View cash = detail.getSupportFragmentManager().getFragments().get(1).getView();
            cash.findViewById(R.id.tv_reward_gift_calendar).performClick();
            PersonalServer.pickMonth(detail, "2025年10月");
            PersonalServer.waitFor(() -> shown(cash).contains("暂无资金记录"));
            ((ViewPager) detail.findViewById(R.id.view_pager_oxhorn_detail)).setCurrentItem(1, false); // the 现金 tab
            // OnScreen checks real visibility, which needs the cash tab to be current, hence the
            // setCurrentItem just before.
            OnScreen.assertShown(detail, PersonalServer.find(cash, "暂无资金记录"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
