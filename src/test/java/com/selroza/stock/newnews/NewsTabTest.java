package com.selroza.stock.newnews;

import com.selroza.stock.personal.PersonalServer;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The news tab (newnews NewsFragment) opens with its four pages and starts on the recommended feed. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Test
    public void theNewsTabShowsItsPages() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        ImageHelper.initImageLoader(activity); // as the app's start does
        NewsFragment fragment = NewsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TabLayout tabs = fragment.getView().findViewById(R.id.tl_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(PersonalServer.shown(tabs.getTabAt(0).getCustomView()).contains("关注")); // the follow tab's title (its custom view: the pager gives page 0 no title) beside its red dot
        OnScreen.assertShown(activity, fragment.getView().findViewById(R.id.iv_head)); // the avatar in the head row, above the tabs
        screen.pause().stop().destroy(); // the pages leave the event bus, which outlives this test
    }
}
