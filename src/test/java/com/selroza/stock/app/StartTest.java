/*
 * Drives the app's start through Robolectric as a user would: launch screen, privacy agreement,
 * guide, main screen tabs, popup ad, launch ad and a server warning dialog. The helper next
 * advances the main looper in small steps until an activity reports a started intent, then builds
 * that intent's activity, so each test chains screens from one to the next. Every test that
 * reaches the network first copies the server property into the static host fields. A before hook
 * lengthens the quote refresh intervals, and an after hook stops the shared long connection
 * between tests.
 */
package com.selroza.stock.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.version.VersionStore;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.http.HttpConfig;
import com.jd.jr.stock.frame.prefs.RefreshIntervalPrefs;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.widget.AdPopup;
import com.selroza.stock.R;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.market.ui.fragment.MarketPlaceFragment;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.navigation.activity.AdvertisementActivity;
import com.selroza.stock.navigation.activity.GuideActivity;
import com.selroza.stock.navigation.activity.LaunchActivity;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.navigation.activity.PrivacyInfoActivity;
import com.selroza.stock.navigation.cache.AdCache;
import com.selroza.stock.newselfselect.ui.StockSelfSelectFragment;
import com.selroza.stock.utils.ServerErrorHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The app's start as a user sees it: the manifest's Application, the launcher, on first launch the
 * privacy agreement and the guide, then the main screen with its tabs and the new user's popup ad; on a
 * later launch the stand-in server's launch ad before the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void pointTheAppAtTheStandInServer() {
        // Set once for the class, before any test builds a screen, so every request in these tests
        // reaches the stub server.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
    }

    /** The user's longest quote refresh intervals: in trading hours the looper's fake clock would tick the quote refresh many times a second. */
    @Before
    public void refreshQuotesSeldom() {
        // Both markets' intervals are saved so that neither refresh fires repeatedly while the
        // looper advances its clock by seconds.
        RefreshIntervalPrefs.saveRefreshIntervalHs(RuntimeEnvironment.getApplication(), 600);
        RefreshIntervalPrefs.saveRefreshIntervalUs(RuntimeEnvironment.getApplication(), 600);
    }

    @After
    public void stopTheLongConnection() {
        // The client comes from getInstance, so it outlives one test; stopping it keeps a
        // connection from one test running into the next.
        LongConnClient.getInstance().stop();
    }

    /** The activity the given one started, created and shown after the looper ran for the given seconds. */
    private static <T extends Activity> T next(Activity from, Class<T> expected, int seconds) throws InterruptedException {
        Intent intent = null;
        // Each round advances the looper's clock by 100 ms and sleeps 10 ms of real time so
        // background threads can post their results. For example, seconds = 3 gives up to 30
        // rounds, or 3 seconds of looper time.
        for (int i = 0; i < seconds * 10 && intent == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(expected.getSimpleName() + " was not started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist when the
        // caller reads them.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Fragment shownTab(NavigationActivity main) {
        // The idle runs pending fragment transactions first, so a tab switch that was just clicked
        // is committed before the fragments are inspected.
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the fl_main container that are added and not hidden count. The
            // assertion fails if a second one qualifies, and null is returned if none does.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_main) {
                assertEquals("one tab at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void setUpServer() {
        // Recomputes the statics from the property set in the class hook, as the tests that talk
        // to the server need.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
    }

    @Test
    public void theManifestsApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JApplication);
        assertEquals("com.selroza.stock", app.getPackageName());
        assertEquals("Stock", app.getString(com.selroza.stock.R.string.app_name));
    }

    @Test
    public void firstLaunchAsksForThePrivacyAgreementShowsTheGuideThenTheMainScreensTabs() throws Exception {
        setUpServer();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        PrivacyInfoActivity privacy = next(launch, PrivacyInfoActivity.class, 3);
        // The launch screen finishes itself once it has started the privacy page.
        assertTrue(launch.isFinishing());

        // its policy link opens the policy's page once the server's config named it (privacy_url)
        Intent policy = null;
        // The link opens nothing until the server's config has arrived, so it is clicked again on
        // every round, up to 100 rounds of 100 ms of looper time.
        for (int i = 0; i < 100 && policy == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            privacy.findViewById(R.id.tv_privacy_policy).performClick();
            policy = shadowOf(privacy).getNextStartedActivity();
        }
        assertNotNull("the policy link opened nothing", policy);
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/privacy", policy.getStringExtra("wapUrl"));
        privacy.findViewById(R.id.tv_privacy_yes).performClick();
        GuideActivity guide = next(privacy, GuideActivity.class, 1);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        // Index 3 is the last of the four pages, where the entry button is.
        pages.setCurrentItem(3);
        guide.findViewById(R.id.tv_guide_entry).performClick();
        NavigationActivity main = next(guide, NavigationActivity.class, 1);
        assertTrue(main.getIntent().getBooleanExtra("isFirstLaunch", false));
        // a new user gets the server's new-user popup ad once
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AdPopup); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdPopup);
        assertTrue(UserPrefs.isAwordFetched(main));
        // a tap on its picture opens the page its jump names (jumpInfo)
        ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        popup.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && !StockWapActivity.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        assertTrue(opened != null && opened.getStringExtra(IntentFactory.KEY_SKIP_PARAM).contains(StubServer.start().baseUrl() + "m.example/guide/new-user"));

        // the self-select tab first, then the tab whose title is tapped
        assertTrue(shownTab(main) instanceof StockSelfSelectFragment);
        assertTrue(main.findViewById(R.id.tv_nav_selfselect_title).isSelected());
        main.findViewById(R.id.rl_nav_find_layout).performClick();
        assertTrue(shownTab(main) instanceof MarketPlaceFragment);
        main.findViewById(R.id.rl_nav_news_layout).performClick();
        assertTrue(shownTab(main) instanceof NewsFragment);
        main.findViewById(R.id.rl_nav_mine_layout).performClick();
        assertTrue(shownTab(main) instanceof NewMyFragment);
        assertTrue(main.findViewById(R.id.tv_nav_mine_title).isSelected());
        assertFalse(main.findViewById(R.id.tv_nav_selfselect_title).isSelected());
        // back on another tab returns to the self-select tab instead of leaving
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shownTab(main) instanceof StockSelfSelectFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLaterLaunchShowsTheServersAdThenTheMainScreen() throws Exception {
        setUpServer();
        // no launch ad yet: none cached, no picture downloaded
        AdCache.clearAd();
        File pictures = new File(FileUtils2.getRootDir(), "adPics");
        // listFiles returns null when the folder does not exist, which the loop condition allows
        // for.
        File[] cached = pictures.listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) cached[i].delete();
        // the guide was seen for this version (GuideActivity stores it on entering the main screen)
        VersionStore.setVersionCode(RuntimeEnvironment.getApplication(), 1);
        // the launch screen fetches the launch ad, the main screen fetches its picture ...
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With nothing cached, this launch goes straight to the main screen while the ad and its
        // picture are fetched.
        next(launch, NavigationActivity.class, 3);
        // ... so the next launch shows it, counts down its seconds and goes on to the main screen
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AdvertisementActivity ad = next(again, AdvertisementActivity.class, 3);
        assertNotNull(((ImageView) ad.findViewById(R.id.iv_ad)).getDrawable());
        // The countdown starts at 3. The 4 seconds allowed for the main screen below give 40
        // rounds, enough for it to reach zero.
        assertEquals("3", ((TextView) ad.findViewById(R.id.tv_ad_time)).getText().toString());
        OnScreen.assertShown(ad, ad.findViewById(R.id.iv_ad));
        OnScreen.assertShown(ad, ad.findViewById(R.id.tv_ad_time));
        NavigationActivity main = next(ad, NavigationActivity.class, 4);
        assertTrue(shownTab(main) instanceof StockSelfSelectFragment);
        // a tapped ad opens its web page (the ad's link)
        AdvertisementActivity tapped = next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), AdvertisementActivity.class, 3);
        tapped.findViewById(R.id.iv_ad).performClick();
        Intent web = shadowOf(tapped).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StubServer.start().baseUrl() + "m.example/activity/open-account", web.getStringExtra("wapUrl"));
    }

    @Test
    public void theAdScreenWithoutAnAdOpensTheMainScreenOnce() throws Exception {
        setUpServer();
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // Without an ad item in its intent the screen finishes at once and starts the main screen.
        assertTrue(ad.isFinishing());
        assertEquals(NavigationActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five more seconds of looper time start nothing, so the main screen is opened exactly
        // once.
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void theAdScreenLeftWithBackOpensNoScreenWhenItsCountdownEnds() {
        setUpServer();
        AdItemBean item = new AdItemBean();
        // A 3-second countdown, which the 5-second idle below outlasts.
        item.advertTime = "3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class).putExtra("ad_item_bean", item);
        ActivityController<AdvertisementActivity> controller = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup();
        AdvertisementActivity ad = controller.get();
        ad.onBackPressed();
        shadowOf(ad).clearNextStartedActivities(); // what back itself opens
        // The activity is destroyed before the countdown ends, so any start after this would come
        // from the timer alone.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void aServerWarningClosedWithBackShowsAgainOnTheNextOne() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The global listener is saved so that the finally block can restore it and other tests
        // keep it.
        HttpConfig.RequestListener before = HttpConfig.getInstance().getListener();
        ServerErrorHandler.getInstance().registerHttpListener(); // as the app's start does
        try {
            HttpConfig.getInstance().getListener().onRequestDone(screen, false, "61111", "请稍后再试");
            // cancel is what the back key does to a dialog; the idle lets the cancel callbacks run
            // before the second warning.
            ShadowDialog.getLatestDialog().cancel(); // back key
            ShadowLooper.idleMainLooper();
            HttpConfig.getInstance().getListener().onRequestDone(screen, false, "61111", "请稍后再试");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The last warning is dismissed even when an assertion fails, so no dialog is left
            // showing.
            ShadowDialog.getLatestDialog().dismiss();
            HttpConfig.getInstance().setListener(before);
        }
    }
}
