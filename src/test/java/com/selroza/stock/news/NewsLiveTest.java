/*
 * Exercises four news activities against the personal stub server. Each is built and polled with
 * waitFor until the server's rows show, and then the test checks which texts appear and which do
 * not. The live-news test also makes a round trip through NewsLiveFilterActivity. It reads the
 * filter's intent from the container's started-for-result record and taps a label and 完成. It then
 * hands the filter's result back with receiveResult and checks that the type 1 page reloaded with
 * that label. The page helper finds each live-news page through the type argument of its fragment.
 */
package com.selroza.stock.news;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.selroza.frame.app.AppApplication;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selroza.stock.R;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.news.ui.activity.DynamicDetailActivity;
import com.selroza.stock.news.ui.activity.NewLiveContainerActivity;
import com.selroza.stock.news.ui.activity.NewsLiveFilterActivity;
import com.selroza.stock.news.ui.activity.StockMarketHotspotListActivity;
import com.selroza.stock.news.ui.activity.USNewsListActty;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.portfolio.PortfolioDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The news screens: the 24-hour live news with its market pages and filter, the experts' position changes, the US news, the market's hot discussions. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class NewsLiveTest {

    /**
     * Returns the view of the first fragment whose arguments hold this type string, or null when
     * none does yet. Fragments without arguments are skipped, so getString is never called on null
     * arguments.
     */
    private static View page(NewLiveContainerActivity live, String type) {
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) return f.getView();
        }
        return null;
    }

    @Test
    public void theGlobalLiveNewsKeepsTheLabelsChosenOnTheFilterPage() {
        PersonalServer.start();
        NewLiveContainerActivity live = Robolectric.buildActivity(NewLiveContainerActivity.class).setup().get();
        // Page 1 is checked for null before use because the container's fragments may not be
        // attached yet.
        waitFor(() -> page(live, "1") != null && shown(page(live, "1")).contains("Shanghai index up 0.8% at the close")
                && shown(page(live, "2")).contains("Ping An Bank turnover doubles"));
        assertTrue(shown(page(live, "1")).contains("Oil steady ahead of inventory data"));
        // The oil headline is on the type 1 page but not on the type 2 page, so each page lists
        // its own feed.
        assertFalse(shown(page(live, "2")).contains("Oil steady ahead of inventory data"));
        assertTrue(shown(live.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("全球", "沪深", "美股"))); // the pages' tabs

        live.findViewById(R.id.newsLive_filter_ll).performClick();
        // The filter is started for a result, so its intent comes from
        // getNextStartedActivityForResult; the same intent is passed back to receiveResult below.
        Intent toFilter = shadowOf(live).getNextStartedActivityForResult().intent;
        NewsLiveFilterActivity filter = Robolectric.buildActivity(NewsLiveFilterActivity.class, toFilter).setup().get();
        // The filter's labels come from the server, so the test waits for 宏观 before tapping its
        // parent row.
        waitFor(() -> find(filter.getWindow().getDecorView(), "宏观") != null);
        ((View) find(filter.getWindow().getDecorView(), "宏观").getParent()).performClick();
        find(filter.getWindow().getDecorView(), "完成").performClick();
        assertTrue(filter.isFinishing());
        // The filter's result is delivered by hand; without this call the container never receives
        // the chosen label.
        shadowOf(live).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // The index headline disappearing marks the type 1 page's reload. After it, the macro
        // items stay and the bank item, which belongs to page 2, is absent.
        waitFor(() -> !shown(page(live, "1")).contains("Shanghai index up 0.8% at the close"));
        List<String> macro = shown(page(live, "1"));
        assertTrue(macro.contains("Central bank keeps its rate unchanged"));
        assertTrue(macro.contains("Oil steady ahead of inventory data"));
        assertFalse(macro.contains("Ping An Bank turnover doubles"));
    }

    @Test
    public void theDynamicsListAPackagesPositionChanges() {
        // signInWithAPackage returns the application, which is used to sign out at the end.
        android.app.Application app = PortfolioDetailTest.signInWithAPackage();
        View page = Robolectric.buildActivity(DynamicDetailActivity.class).setup().get().getWindow().getDecorView();
        // Each shown text is matched with contains, because a row's text can hold more than the
        // change. The second check needs the Moutai change and "banks and a fund" in one and the
        // same text.
        waitFor(() -> shown(page).stream().anyMatch(s -> s.contains("Ping An Bank 0% → 50%")));
        assertTrue(shown(page).stream().anyMatch(s -> s.contains("Kweichow Moutai 0% → 30%") && s.contains("banks and a fund")));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theUsNewsPageListsTheUsArticles() {
        PersonalServer.start();
        View page = Robolectric.buildActivity(USNewsListActty.class).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Apple shares edge up before earnings"));
        assertTrue(shown(page).contains("Nasdaq ends at a record high"));
        // A headline of the home channel must not show here, so the page lists only its own
        // articles.
        assertFalse(shown(page).contains("Index closes higher on bank rally"));
    }

    @Test
    public void theHotDiscussionsListTheTopicsMostTakenPartInFirst() {
        PersonalServer.start();
        View page = Robolectric.buildActivity(StockMarketHotspotListActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Banks after the rate decision"));
        List<String> texts = shown(page);
        // Compares positions in the shown texts: the bank topic must come before the liquor topic.
        assertTrue(texts.indexOf("Banks after the rate decision") < texts.indexOf("Liquor makers into the new year"));
        // noImage must be GONE once the list has rows.
        assertEquals(View.GONE, page.findViewById(R.id.noImage).getVisibility());
    }
}
