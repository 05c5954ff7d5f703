package com.selroza.stock.newnews;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.newnews.ui.fragment.CommunityFocusFragment;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URL;

import stubserver.StubServer;

/**
 * The news tab's follow tab shows a red dot when the server has items newer than the newest one the follow
 * page has shown (user/attDynamic/hasNew), and none otherwise; the tab asks each time it is shown again.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FollowRedDotTest {

    /** Someone posts a note on the server. */
    private static void post(String text) throws Exception {
        new URL(StubServer.start().baseUrl() + "post/publishPosts.html?content=" + text).openStream().close();
        Thread.sleep(5); // the next post comes later
    }

    @Test
    public void theFollowTabsDotShowsOnlyWhenTheServerHasNewerItems() throws Exception {
        Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app); // as the app's start does
        post("Banks");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        NewsFragment news = NewsFragment.newInstance();
        fm.beginTransaction().add(android.R.id.content, news).commitNow();
        View dot = news.getView().findViewById(R.id.iv_tab_red);
        waitFor(() -> news.hasNews); // asked with nothing seen yet
        View follow = null;
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (page instanceof CommunityFocusFragment) follow = page.getView();
        }
        View followPage = follow;
        waitFor(() -> shown(followPage).contains("Banks")); // the follow page shows the newest item
        Thread.sleep(400);

        fm.beginTransaction().hide(news).commitNow(); // another main tab, then the news tab again
        fm.beginTransaction().show(news).commitNow();
        waitFor(() -> !news.hasNews);
        assertEquals(View.INVISIBLE, dot.getVisibility());

        post("Insurers");
        Thread.sleep(400);
        fm.beginTransaction().hide(news).commitNow();
        fm.beginTransaction().show(news).commitNow();
        waitFor(() -> news.hasNews);
        assertEquals(View.VISIBLE, dot.getVisibility());
        screen.pause().stop().destroy();
        LoginUtils.exitLogin2(app, null);
    }
}
