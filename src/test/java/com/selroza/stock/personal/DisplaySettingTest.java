/*
 * Checks the up/down colour switch on the display-setting page; the setting is read through
 * LoginUtils and the colours through ColorUtils2. Before any click, a rise of 1.0 maps to
 * 0xFFE63434 and the first checkbox is visible. Clicking the second row stores 1 and moves the
 * check mark to that row. A second page, built afterwards, must start from the stored value: a
 * rise maps to 0xFF1BA664 and a fall to 0xFFE63434. OnScreen then confirms that the row's label
 * and its check are actually on screen.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.ui.activity.PersonalDisplaySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Personal centre's display setting: choosing "green up, red down" is stored, marked on the page, and
 * the next screen colours a rise green and a fall red (red up is the default).
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingTest {

    @Test
    public void greenUpIsStoredAndColoursTheNextScreens() {
        PersonalDisplaySettingActivity page = Robolectric.buildActivity(PersonalDisplaySettingActivity.class).setup().get();
        // Read before any click, so this is the default colour for a rise.
        assertEquals(0xFFE63434, ColorUtils2.getStockColor(page, 1.0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_hz_checkbox).getVisibility());

        page.findViewById(R.id.setting_lz_rl).performClick();
        assertEquals(1, LoginUtils.getDisplaySetting(page));
        assertEquals(View.GONE, page.findViewById(R.id.setting_hz_checkbox).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_lz_checkbox).getVisibility());

        // A new activity is built instead of reusing page, so what it shows comes from the stored
        // setting rather than from the first page's view state.
        PersonalDisplaySettingActivity next = Robolectric.buildActivity(PersonalDisplaySettingActivity.class).setup().get();
        assertEquals(0xFF1BA664, ColorUtils2.getStockColor(next, 1.0));
        assertEquals(0xFFE63434, ColorUtils2.getStockColor(next, -1.0));
        assertEquals(View.VISIBLE, next.findViewById(R.id.setting_lz_checkbox).getVisibility());
        OnScreen.assertShown(next, PersonalServer.find(next.findViewById(R.id.setting_lz_rl), "绿涨红跌"));
        OnScreen.assertShown(next, next.findViewById(R.id.setting_lz_checkbox));
    }
}
