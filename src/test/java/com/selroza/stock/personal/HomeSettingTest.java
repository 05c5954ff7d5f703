/*
 * Changes the home page sections for a signed-in user and checks that the change survives a fresh
 * page. The open helper builds the page, waits until the adapter holds four sections, and then
 * measures and lays out the list. The row, name and toggle helpers read a position's item view,
 * its name text and its switch. The test turns on the switch at position 3, moves that row to 2
 * through the adapter, presses 完成 and waits for the 修改成功 toast. A second open must show the moved
 * section at 2, the section it passed at 3, and the switch at 2 on.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.HomeSetAdapter;
import com.selroza.stock.personal.ui.activity.PersonalHomeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal centre's home page setting (the settings row's router path home_setting; the page is opened
 * directly while the Stock route table is out): the sections come from the server, a section moved up
 * and its switch turned on are sent with "完成", and the page shows them so next time.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class HomeSettingTest {

    private static RecyclerView open() {
        PersonalHomeSettingActivity page = Robolectric.buildActivity(PersonalHomeSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view_home_setting);
        // The list starts empty, so four items mean the server's sections have arrived.
        PersonalServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Without an explicit measure and layout the RecyclerView has no size and binds no rows,
        // and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only positions bound within the 1080 by 1920 layout have a holder; a position outside it
        // would give null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static SwitchButton toggle(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.swb_strategy_push);
    }

    @Test
    public void movedAndSwitchedSectionIsKept() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            RecyclerView list = open();
            assertEquals("牛人动态", name(list, 3));
            // The first section is shown without a switch.
            assertEquals(View.GONE, toggle(list, 0).getVisibility());
            assertTrue(!toggle(list, 3).isChecked());
            toggle(list, 3).setChecked(true);
            ((HomeSetAdapter) list.getAdapter()).onItemMove(3, 2);
            // The 完成 text view is found by its text, and the click goes to its parent view.
            View done = (View) PersonalServer.find(list.getRootView(), "完成").getParent();
            done.performClick();
            PersonalServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

            // A new page loads the sections again, so positions 2 and 3 show what the server kept.
            RecyclerView again = open();
            assertEquals("牛人动态", name(again, 2));
            assertEquals("资讯", name(again, 3));
            assertTrue(toggle(again, 2).isChecked());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
