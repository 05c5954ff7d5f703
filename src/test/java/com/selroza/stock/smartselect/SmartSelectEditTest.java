/*
 * Drives the smart-selection editor and its two scope pages in Robolectric against PersonalServer,
 * checking which stocks each scheme's conditions leave listed. Each test starts PersonalServer and
 * sets the app context first. The three editor tests also sign out first, so opening a page starts
 * another activity, and that activity's intent is handed to PersonalServer.signIn; they sign out
 * again at the end, because the sign-in outlives a test. Each page is built as its own activity,
 * so a scope choice travels back by hand: the child is closed with the back key and its result
 * intent is delivered to the parent with receiveResult.
 */
package com.selroza.stock.smartselect;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.smartselect.ui.activity.SmartSelectScope2Activity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectScopeActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The smart-selection editor (route choiceEdit, the scheme's id as page parameter, as the scheme's
 * page opens it): once signed in it shows the scheme and the stocks meeting its conditions as the
 * editor sends them (price up to 10: the ETF, not the dearer stocks). Its scope row opens the scope
 * page (quantization/range: the indexes, and on its second page the industries); an industry picked
 * there narrows the stocks to those in it. A scheme saved there (quantization/schema/save) is listed
 * on smart selection's home under my schemes (quantization/schema/list).
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SmartSelectEditTest {

    @Test
    public void theEditorListsTheStocksMeetingTheSchemesConditions() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Signing out first makes the editor start another activity, so the activity read from the
        // application at 115 is the one this test expects.
        LoginUtils.exitLogin2(app, null);
        // The route's parameter "sc2" picks the scheme; key_skip_param carries the route that
        // RouterBuilder builds.
        Intent intent = new Intent(app, SmartSelectStockEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setType("choiceEdit").setParam("sc2").build());
        SmartSelectStockEditActivity editor = Robolectric.buildActivity(SmartSelectStockEditActivity.class, intent).setup().get();
        // The editor has just started an activity on the application, and signIn is given that
        // activity's intent.
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        View page = editor.getWindow().getDecorView();
        // Waiting for the ETF first makes the two absence checks below meaningful, because before
        // the list loads they would pass with nothing shown.
        PersonalServer.waitFor(() -> shown(page).contains("CSI 300 ETF"));
        assertFalse(shown(page).contains("Kweichow Moutai"));
        assertFalse(shown(page).contains("Ping An Bank"));
        // Signing out again keeps this test's sign-in from reaching the next test.
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void anIndustryPickedOnTheScopePagesNarrowsTheStocks() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        Intent intent = new Intent(app, SmartSelectStockEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setType("choiceEdit").setParam("sc1").build());
        SmartSelectStockEditActivity editor = Robolectric.buildActivity(SmartSelectStockEditActivity.class, intent).setup().get();
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
        View page = editor.getWindow().getDecorView();
        // Both stocks must be shown before the scope changes, so the narrowing later is measured
        // against the full list.
        PersonalServer.waitFor(() -> shown(page).contains("Ping An Bank") && shown(page).contains("Kweichow Moutai"));

        editor.findViewById(R.id.img_smart_select_stock_event_item_btn_item_edit).performClick();
        // The scope page is opened for a result, and the request is kept so its result can be
        // delivered back to the editor at 153.
        ShadowActivity.IntentForResult scopeIntent = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        SmartSelectScopeActivity scope = Robolectric.buildActivity(SmartSelectScopeActivity.class, scopeIntent.intent).setup().get();
        PersonalServer.waitFor(() -> shown(scope.getWindow().getDecorView()).contains("沪深300"));

        // The scope page's title row opens the second scope page, the industries.
        scope.findViewById(R.id.ll_smart_select_stock_scope_item_title).performClick();
        ShadowActivity.IntentForResult industriesIntent = Shadows.shadowOf(scope).getNextStartedActivityForResult();
        SmartSelectScope2Activity industries = Robolectric.buildActivity(SmartSelectScope2Activity.class, industriesIntent.intent).setup().get();
        ViewGroup items = industries.findViewById(R.id.wcl_smart_select_stock_scope2);
        PersonalServer.waitFor(() -> shown(items).contains("银行"));
        // The first tile of the wrap layout is tapped, and the check at 150 expects it to be 银行.
        items.getChildAt(0).performClick();
        // The back key closes the industries page with its result; that result intent is then
        // given to the scope page under the original request.
        industries.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(scope).receiveResult(industriesIntent.intent, Activity.RESULT_OK, Shadows.shadowOf(industries).getResultIntent());
        assertTrue(shown(scope.getWindow().getDecorView()).contains("银行"));

        // The same hand-off is repeated one level up, from the scope page to the editor.
        scope.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(editor).receiveResult(scopeIntent.intent, Activity.RESULT_OK, Shadows.shadowOf(scope).getResultIntent());
        // Narrowing shows as Kweichow Moutai leaving while Ping An Bank, a bank, stays.
        PersonalServer.waitFor(() -> !shown(page).contains("Kweichow Moutai"));
        assertTrue(shown(page).contains("Ping An Bank"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void aSavedSchemeIsListedUnderMySchemes() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        // A plain Activity is the caller from which launch starts smart selection's home.
        Activity search = Robolectric.setupActivity(Activity.class);
        SmartSelectStockActivity.launch(search, 0, 0);
        // The home page's view is kept across the save, so the check at 178 reads that same page's
        // text.
        View home = Robolectric.buildActivity(SmartSelectStockActivity.class, Shadows.shadowOf(search).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // The home page, opened signed out, started the activity handed to signIn; the editor
        // opened next is already signed in.
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
        Intent intent = new Intent(app, SmartSelectStockEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setType("choiceEdit").setParam("sc1").build());
        SmartSelectStockEditActivity editor = Robolectric.buildActivity(SmartSelectStockEditActivity.class, intent).setup().get();
        // The save is made only once the scheme's stocks have loaded.
        PersonalServer.waitFor(() -> shown(editor.getWindow().getDecorView()).contains("Kweichow Moutai"));

        ((EditText) editor.findViewById(R.id.edt_smart_select_stock_edit_title)).setText("我的蓝筹");
        editor.findViewById(R.id.tv_smart_select_stock_footer).performClick();
        // The footer's save is only counted as done once the editor is finishing.
        PersonalServer.waitFor(editor::isFinishing);
        PersonalServer.waitFor(() -> shown(home).contains("我的蓝筹"));
        // Scheme sc1 lists two stocks, Ping An Bank and Kweichow Moutai, so the saved scheme reads
        // 共2支股票.
        assertTrue(shown(home).contains("共2支股票"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theIndustriesOnTheScopePageAreWrittenInAColourThatShows() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // The industries page is opened directly, with scope_title set to the industry string, and
        // with no editor or sign-in.
        Intent intent = new Intent(app, SmartSelectScope2Activity.class)
                .putExtra("scope_title", app.getString(R.string.smart_select_stock_scope_industry));
        SmartSelectScope2Activity industries = Robolectric.buildActivity(SmartSelectScope2Activity.class, intent).setup().get();
        ViewGroup items = industries.findViewById(R.id.wcl_smart_select_stock_scope2);
        PersonalServer.waitFor(() -> shown(items).contains("银行"));
        TextView tag = items.getChildAt(0).findViewById(R.id.tv_wrap_layout_item);
        // Color.alpha takes the top byte of the colour, so 0xFF means fully opaque text, and a
        // transparent colour would give 0.
        assertEquals(0xFF, Color.alpha(tag.getCurrentTextColor()));
    }
}
