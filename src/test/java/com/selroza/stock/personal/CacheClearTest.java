/*
 * Checks that the settings page reports the cache size and empties the cache after confirmation. A
 * 3072-byte file is written into the app's cache directory before the page is built, so the page's
 * first reading includes it. 3072 bytes is 3 KB at 1024 bytes per kilobyte, shown with two
 * decimals as 3.00KB. The clean-cache row opens a dialog whose confirm button is found by its
 * text. The test waits for the file to be gone, and the size label must then read 0B.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Personal centre's cache clearing: the settings page shows the size of the app's cache, and once
 * confirmed in its dialog, the cache files are gone and the page shows 0B.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class CacheClearTest {

    @Test
    public void confirmedClearingEmptiesTheCache() throws Exception {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        File cached = new File(app.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A zero-filled buffer is enough, because only the file's length counts toward the
            // reported size.
            out.write(new byte[3072]);
        }

        PersonalSettingActivity page = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        TextView size = page.findViewById(R.id.tv_cache_text);
        assertEquals("3.00KB", size.getText().toString());

        page.findViewById(R.id.ll_personal_setting_clean_cache).performClick();
        PersonalServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        // Removal may not be finished when the click returns, so the label is checked only after
        // the file has disappeared.
        PersonalServer.waitFor(() -> !cached.exists());
        assertEquals("0B", size.getText().toString());
    }
}
