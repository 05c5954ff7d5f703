/*
 * Robolectric tests that drive the stock search page against a local StubServer. Each test first
 * points the app's server settings at the stub, then builds SelfSearchActivity and types into its
 * input field. It then uses settle to pump the main looper until the result list swaps to the
 * expected adapter. The first test reaches the page through the Navigator with StockRouteHandler
 * as its callback. It reads the rows through texts, taps the match, and checks both
 * SearchHistoryService and the history list. The second test checks that an input emptied right
 * after typing keeps the history adapter.
 */
package com.selroza.stock.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.core.db.service.SearchHistoryService;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.navigation.StockRouteHandler;
import com.selroza.stock.selfselect.adapter.SearchHistoryListAdapter;
import com.selroza.stock.selfselect.adapter.StockSearchAdapter;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Stock search as the app opens it (the Navigator hands the search route to StockRouteHandler): typing a
 * pinyin lists the stand-in server's matches, tapping one keeps it in the search history, and an empty
 * input shows that history.
 */
// JApplication is not in the build yet: its base class, the frame's AppApplication, stands in for it here.
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    /** Runs the main looper until the list shows an adapter of the given type (the request's answer arrives on it). */
    private static void settle(RecyclerView list, Class<?> adapter) throws InterruptedException {
        // Up to 150 rounds of idling the main looper and sleeping 20 ms, about 3 seconds in all.
        // The sleep gives background request threads time to post their answers, which the next
        // idle then runs. On timeout the method still lays the list out and returns, so a missed
        // answer shows up as a failed assertion in the caller.
        for (int i = 0; i < 150 && !adapter.isInstance(list.getAdapter()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // RecyclerView only creates and binds its rows during layout, so without this exact
        // 720x1280 measure and layout getChildAt(0) would be null and texts would collect nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first walk that appends the text of each TextView (EditText included, as a subclass)
     * in child order. Only the TextView's own visibility is checked, so a visible TextView inside
     * a hidden ViewGroup is still collected.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void aPinyinListsTheMatchesAndATappedOneStaysInTheHistory() throws Exception {
        // The system property must be set before serverHost() and isHttps() are read, because both
        // static settings are derived from it and reassigned here for this test.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The shadow of this plain activity records the intent the route starts. The page is then
        // built from that same intent, so any extras the route put on it reach SelfSearchActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.getInstance().setCallback(new StockRouteHandler());
        Navigator.getInstance().forwardNavigation(home, 0, "1");
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SelfSearchActivity.class.getName(), opened.getComponent().getClassName());

        // setup() runs create, start and resume, so the views looked up below exist.
        ActivityController<SelfSearchActivity> controller = Robolectric.buildActivity(SelfSearchActivity.class, opened).setup();
        SelfSearchActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.rv_search_stock_list);
        ((EditText) page.findViewById(R.id.et_search_stock_input)).setText("GZMT");
        // Waits for StockSearchAdapter, the adapter that carries matches; the pinyin "GZMT" must
        // yield exactly one row.
        settle(list, StockSearchAdapter.class);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("贵州茅台"));
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.assertShown(page, list.getChildAt(0));

        // The tap goes to the row's ll_search_list_item. Emptying the input afterwards should
        // bring back the history list.
        list.getChildAt(0).findViewById(R.id.ll_search_list_item).performClick();
        ((EditText) page.findViewById(R.id.et_search_stock_input)).setText("");
        // The activity is paused and stopped before the query. get(0) needs at least one stored
        // record and would throw on an empty history.
        controller.pause().stop();
        assertEquals("贵州茅台", SearchHistoryService.getInstance(page).queryAll().get(0).getName());
        settle(list, SearchHistoryListAdapter.class);
        shown.clear();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("贵州茅台"));
        assertNotNull(list.getAdapter());
    }

    /** An input cleared before the matches come back keeps the history: the late answer is not shown. */
    @Test
    public void anInputClearedBeforeTheAnswerKeepsTheHistory() throws Exception {
        // Same server setup as above, but the page is built directly without a route intent.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        SelfSearchActivity page = Robolectric.buildActivity(SelfSearchActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_search_stock_list);
        ((EditText) page.findViewById(R.id.et_search_stock_input)).setText("GZMT");
        ((EditText) page.findViewById(R.id.et_search_stock_input)).setText("");
        // A StockSearchAdapter should never appear here, so settle polls for its full ~3 seconds.
        // That gives a late answer time to arrive before the adapter is checked.
        settle(list, StockSearchAdapter.class);
        assertTrue(String.valueOf(list.getAdapter()), list.getAdapter() instanceof SearchHistoryListAdapter);
    }
}
