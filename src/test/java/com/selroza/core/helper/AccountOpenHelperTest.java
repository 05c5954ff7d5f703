/*
 * Checks what Core's launchers start: the quick account-opening page, the option picker started
 * for a result with its list and preselected index, and an expert's page opened on a tab. Each
 * call starts from one plain activity, and its shadow hands back the started intents in order. The
 * tab's title is looked up from the position stored in the intent, and a position with no tab
 * gives an empty title.
 */
package com.selroza.core.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selroza.core.launcher.NiuDetailLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Core's launchers open the account-opening page, the option picker (for a result) and an
 * expert's page on the tab the page finds by title.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AccountOpenHelperTest {

    @Test
    public void launchersStartTheirPagesWithTheExtrasThePagesRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        AccountOpenHelper.getInstance().openAccountFromGuide(activity);
        assertEquals("com.selroza.stock.navigation.activity.QuickOpenAccountActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());

        // Request code 1001 comes back with the picker's result; index 2 is "30", the option shown
        // as selected.
        AccountOpenHelper.getInstance().showOptionPicker(activity, 1001, Arrays.asList("10", "20", "30"), 2);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        assertEquals(Arrays.asList("10", "20", "30"), picker.intent.getSerializableExtra("options_list"));
        assertEquals(2, picker.intent.getIntExtra("selected_option_index", -1));

        // Tab position 3 is stored as expertTabPosition, and the page turns it back into a title.
        NiuDetailLauncher.launch(activity, "e1", 3);
        Intent expert = shadow.getNextStartedActivity();
        assertEquals("e1", expert.getStringExtra("expertId"));
        assertEquals("直播", NiuDetailLauncher.getTabTitle(expert.getIntExtra("expertTabPosition", -1)));
        // A position with no tab, 9 here, gives an empty title rather than failing.
        assertEquals("", NiuDetailLauncher.getTabTitle(9));
    }
}
