/*
 * Points the app at a StubServer and adds the news NewsFragment to a bare FragmentActivity. It
 * then checks the channel pager's titles, the home channel's head row and the rows of a second
 * channel. Data comes back from requests outside the main thread, so idle alternates real sleeps
 * with main-looper idles before each check. RecyclerViews are measured and laid out by hand so
 * their child views exist to be read, and rows collects the title of each laid-out row.
 */
package com.selroza.stock.news;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The news page (news NewsFragment): one page per channel the server lists; the home channel's head
 * shows its first article, the focus news and the stock topic; another channel, once selected,
 * lists its own articles.
 */
@Config(application = com.selroza.frame.app.AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    /**
     * Twenty rounds of a 100 ms sleep and a 100 ms looper idle give about two seconds of each. The
     * sleep lets background requests finish, and the idle runs what they posted to the main
     * thread.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Lays the list out at 1080 by 5000 pixels so the rows are created at once, then returns their
     * tv_item_title texts in child order. Children without that view add nothing.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_item_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void theNewsPageShowsTheChannelsAndTheirArticles() throws Exception {
        // The property is set and SERVER_HOST and isHttps are recomputed from it, because these
        // static fields may already hold values from earlier tests.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        ImageHelper.initImageLoader(activity);
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        ViewPager pager = fragment.getView().findViewById(R.id.vp_news_list);
        // Pages 0 and 1 take their titles from the server's channel list, in its order.
        assertEquals("要闻", pager.getAdapter().getPageTitle(0));
        assertEquals("市场", pager.getAdapter().getPageTitle(1));

        // The fragment at index 0 of the child manager is read as the home channel's page.
        RecyclerView home = fragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 5000);
        // Child 0 is the head row. The first article shows both as the first child of ll_head_news
        // and in tv_hot_news.
        View head = home.getChildAt(0);
        assertEquals("Index closes higher on bank rally", ((TextView) ((LinearLayout) head.findViewById(R.id.ll_head_news)).getChildAt(0)).getText().toString());
        assertEquals("Index closes higher on bank rally", ((TextView) head.findViewById(R.id.tv_hot_news)).getText().toString());
        assertEquals("Banks after the rate decision", ((TextView) head.findViewById(R.id.tv_stock_topic)).getText().toString());

        // Selecting page 1 makes the market channel load its articles, hence the second idle.
        pager.setCurrentItem(1);
        idle();
        RecyclerView market = fragment.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        List<String> titles = rows(market);
        assertEquals("Turnover rises for a third day", titles.get(0));
        // The market list has three titled rows, with "Turnover rises for a third day" first.
        assertEquals(3, titles.size());
        screen.pause().stop().destroy();
    }
}
