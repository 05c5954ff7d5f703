package com.selroza.stock.investadviser;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.selroza.stock.investadviser.ui.activity.StrategyListActivity;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The adviser's strategies page (route cllb): the server's header, a tab per stage, the open strategies on the first tab. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class StrategyPageTest {

    @Test
    public void theFirstTabListsTheOpenStrategies() {
        PersonalServer.start();
        StrategyListActivity activity = Robolectric.buildActivity(StrategyListActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("Rate-cut banks"));
        assertTrue(shown(page).contains("投顾策略"));
        assertTrue(shown(page).contains("运行中"));
        assertFalse(shown(page).contains("ETF swing"));
        OnScreen.assertShown(activity, PersonalServer.find(page, "Rate-cut banks")); // the list's row is laid out on the screen
    }
}
