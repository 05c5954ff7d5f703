/*
 * Checks the news page, NewsListFragment, against StubServer's article list in two tests. list
 * finds the page's RecyclerView, and titles forces a layout and collects the title views of the
 * rows that were laid out. The first test polls until titles appear. It then checks their order,
 * the pinned marker, the age text and where a tapped article opens. The second test wraps the
 * server's list handler to record each page number asked for, shrinks the page size, reloads and
 * keeps scrolling to the end. Afterwards it restores the handler and checks the requests and the
 * closing footer.
 */
package com.selroza.stock.newnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.newnews.ui.fragment.NewsListFragment;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The news tab's news page (newnews NewsListFragment) lists the articles the stand-in server pages out, the pinned one marked, each with its age; a tapped one opens. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * A depth-first search that returns the first RecyclerView met, which may be the view itself,
     * or null if the tree holds none.
     */
    private static RecyclerView list(View view) {
        // The view passed in may itself be the list.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<TextView> titles(RecyclerView list) {
        // Rows become child views only when the list is laid out, so every call measures it
        // exactly at 1080 by 5000. The tall height lets many rows be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view, such as the footer, are skipped, so the result can be
            // shorter than the child count.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_news_title);
            if (title != null) titles.add(title);
        }
        return titles;
    }

    @Test
    public void theNewsPageListsTheServersArticles() throws Exception {
        // The property goes in first, because SERVER_HOST and isHttps below are computed from it.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication()); // the router starts pages from it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageHelper.initImageLoader(activity); // as the app's start does
        NewsListFragment fragment = NewsListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = list(fragment.getView());
        List<TextView> titles = titles(list);
        // Polls for at most 50 rounds, each a 100 ms sleep, then 100 ms of main-looper time, then
        // a fresh layout.
        for (int i = 0; i < 50 && titles.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            titles = titles(list);
        }
        // At least three rows must show, so the order checks on the first two rows do not pass on
        // a list that is nearly empty.
        assertTrue(titles.size() >= 3);
        assertEquals("Index closes higher on bank rally", titles.get(0).getText().toString());
        assertEquals("Turnover rises for a third day", titles.get(1).getText().toString());
        // The row is the ancestor of the title that sits directly under the list.
        View row = (View) titles.get(0).getParent();
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_stick).getVisibility());
        // on the screen, the article with its age: minutes, hours or its date
        TextView age = row.findViewById(R.id.tv_time);
        OnScreen.assertShown(activity, titles.get(0));
        OnScreen.assertShown(activity, age);
        // The age may be a single word, a number with a unit, or a date with an optional year and
        // optional time; for example, both 2025-12-18 and 12-18 09:05 match. The text itself is
        // the failure message.
        assertTrue(age.getText().toString(), age.getText().toString().matches("刚刚|\\d+分钟前|\\d+小时前|(\\d{4}-)?\\d\\d-\\d\\d( \\d\\d:\\d\\d)?"));
        // a tapped article opens on the web page with its address
        row.performClick();
        // Read from the application's shadow, because pages are started from the application
        // context set earlier.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), opened.getComponent().getClassName());
        // The started page must carry the article's address as resolved against the server's base
        // URL.
        assertTrue(opened.getStringExtra("key_skip_param").contains(StubServer.start().baseUrl() + "m.example/news/n1"));
    }

    @Test
    public void aShortLastPageEndsTheListWithItsFooter() throws Exception {
        StubServer server = PersonalServer.start();
        // Keeps the original handler, so the wrapper can delegate to it and the finally block can
        // restore it.
        StubServer.Handler pages = server.handler("/infomation/v2/list");
        List<String> asked = new CopyOnWriteArrayList<>();
        // Records each request's pn parameter before delegating to the original handler. The list
        // is copy-on-write because the server handles requests on its own thread while the test
        // reads the list.
        server.on("/infomation/v2/list", r -> { asked.add(r.param("pn")); return pages.handle(r); });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsListFragment fragment = NewsListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The cast gives access to setPageSize.
        CustomRecyclerView list = (CustomRecyclerView) list(fragment.getView());
        try {
            // Waits for the first page, which is the first entry recorded in asked.
            for (int i = 0; i < 50 && titles(list).isEmpty(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            list.setPageSize(5); // the server's 9 articles in pages of 5: the second page has 4
            // The reload asks for page one again, which is the second entry in the expected list.
            fragment.loadData2(false, false);
            // Each of the 60 rounds scrolls to the last adapter item, and titles lays the list out
            // again so the scroll takes effect and can trigger the next page. With 9 articles in
            // pages of 5, pages 2 and 3 bring 4 and then 0 articles.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the user scrolls to the end
                titles(list);
            }
        } finally {
            // Restoring the handler in finally gives later tests on the shared server the original
            // handler, even when a wait here throws.
            server.on("/infomation/v2/list", pages);
        }
        assertEquals(Arrays.asList("1", "1", "2", "3"), asked); // the third page is empty: no more are asked
        // The list was left scrolled to its end, so its last laid-out child is the footer.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertTrue(footer.findViewById(R.id.load_over_text).isShown()); // 没有更多了
        // The footer must show only its end text, with the loading indicator hidden.
        assertFalse(footer.findViewById(R.id.loadingLayout).isShown());
    }
}
