/*
 * Checks smart selection's home and the editor's indexes page with its index search, each driven
 * in Robolectric against PersonalServer. Every test begins through signedOut, so the first page it
 * opens starts another activity, and that activity's intent is handed to PersonalServer.signIn.
 * Each test signs out again at its end, so the sign-in does not carry into the next test.
 */
package com.selroza.stock.smartselect;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.smartselect.ui.activity.SearchIndexActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectIndexActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Smart selection's home (the stock search's "更多"), and the editor's indexes page with its index search. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SmartSelectIndexTest {

    /**
     * Starts PersonalServer, sets the app context and signs out, then returns the application,
     * which the tests use to read the activity that the first page starts.
     */
    private static Application signedOut() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        return app;
    }

    @Test
    public void theHomeRecommendsSchemesWithTheStocksMeetingThem() {
        Application app = signedOut();
        Activity search = Robolectric.setupActivity(Activity.class);
        // A plain Activity is the caller from which launch starts the home page.
        SmartSelectStockActivity.launch(search, 0, 0);
        Intent home = Shadows.shadowOf(search).getNextStartedActivity();
        View page = Robolectric.buildActivity(SmartSelectStockActivity.class, home).setup().get().getWindow().getDecorView();
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
        // Both scheme names must be shown before the stocks are checked, so the two stock checks
        // below run on a loaded page.
        waitFor(() -> shown(page).contains("Rising blue chips") && shown(page).contains("Cheap funds"));
        // Each recommended scheme brings its own stocks: Kweichow Moutai comes with one scheme and
        // the ETF with the other.
        assertTrue(shown(page).contains("Kweichow Moutai"));
        assertTrue(shown(page).contains("CSI 300 ETF"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theEditorsAddButtonListsTheIndexesAndItsSearchFindsOne() {
        Application app = signedOut();
        Intent intent = new Intent(app, SmartSelectStockEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setType("choiceEdit").setParam("sc2").build());
        SmartSelectStockEditActivity editor = Robolectric.buildActivity(SmartSelectStockEditActivity.class, intent).setup().get();
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
        // The add button is a row inside the result list, so it exists only once the list has
        // bound it; it is looked up in the list after the wait.
        RecyclerView list = editor.findViewById(R.id.crv_smart_select_stock_result_data);
        waitFor(() -> list.findViewById(R.id.tv_smart_select_stock_edit_add) != null);
        list.findViewById(R.id.tv_smart_select_stock_edit_add).performClick();

        SmartSelectIndexActivity indexes = Robolectric.buildActivity(SmartSelectIndexActivity.class,
                Shadows.shadowOf(editor).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(indexes.getWindow().getDecorView()).contains("涨跌幅"));
        assertTrue(shown(indexes.getWindow().getDecorView()).contains("最新价"));

        // The search is opened directly with request code 9002 and an empty list, in place of a
        // tap on the page's search icon.
        SearchIndexActivity.launch(indexes, 9002, new ArrayList<>()); // the page's search icon
        SearchIndexActivity search = Robolectric.buildActivity(SearchIndexActivity.class,
                Shadows.shadowOf(indexes).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_stock_input)).setText("涨");
        waitFor(() -> shown(search.getWindow().getDecorView()).contains("涨跌幅"));
        assertFalse(shown(search.getWindow().getDecorView()).contains("最新价"));
        LoginUtils.exitLogin2(app, null);
    }
}
