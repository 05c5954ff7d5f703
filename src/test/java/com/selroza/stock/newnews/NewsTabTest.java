package com.selroza.stock.newnews;

import com.selroza.stock.personal.PersonalServer;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;
import com.selroza.stock.utils.SessionManager;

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

    /** Signed in, the head row shows the user's head (the default one: the stand-in's user has no picture) and 消息 with the unread count on it. */
    @Test
    public void signedInTheHeadRowShowsTheHeadAndTheUnreadCount() {
        android.app.Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app);
        SessionManager.getInstance().requestMyData(app, null); // as the main screen does
        PersonalServer.waitFor(() -> SessionManager.getInstance().getMyCount() > 0);
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        NewsFragment fragment = NewsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View badge = fragment.getView().findViewById(R.id.badge_tv);
        PersonalServer.waitFor(() -> badge.isShown());
        ImageView head = fragment.getView().findViewById(R.id.iv_head);
        assertNotNull(head.getDrawable());
        OnScreen.assertShown(activity, head);
        assertEquals(String.valueOf(SessionManager.getInstance().getMyCount()), ((TextView) badge).getText().toString());
        View icon = fragment.getView().findViewById(R.id.main_iv);
        OnScreen.assertShown(activity, badge);
        Rect onIcon = new Rect(), ofBadge = new Rect();
        icon.getGlobalVisibleRect(onIcon);
        badge.getGlobalVisibleRect(ofBadge);
        assertTrue(ofBadge + " on " + onIcon, onIcon.contains(ofBadge));
        screen.pause().stop().destroy();
        LoginUtils.exitLogin2(app, null);
    }
}
