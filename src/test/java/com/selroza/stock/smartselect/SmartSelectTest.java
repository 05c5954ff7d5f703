/*
 * Opens the smart-selection view page for scheme sc1, built only from the route parameter, and
 * checks that PersonalServer's conditions and matching stocks are shown.
 */
package com.selroza.stock.smartselect;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Smart stock selection (route znxgonechange, the scheme's id as page parameter): the scheme's conditions and the stocks that meet them. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SmartSelectTest {

    @Test
    public void aSchemeShowsItsConditionsAndTheStocksMeetingThem() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SmartSelectStockViewActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("sc1").build());
        View page = Robolectric.buildActivity(SmartSelectStockViewActivity.class, intent).setup().get().getWindow().getDecorView();
        // The page counts as loaded once both the scheme's name and one of its stocks are shown.
        PersonalServer.waitFor(() -> shown(page).contains("Ping An Bank") && shown(page).contains("Rising blue chips"));
        assertTrue(shown(page).contains("涨跌幅"));
        assertTrue(shown(page).contains("Kweichow Moutai"));
        // The ETF must be missing, because sc1's conditions leave it out while sc2's keep it.
        assertFalse(shown(page).contains("CSI 300 ETF"));
    }
}
