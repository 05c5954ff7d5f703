/*
 * Signs in and drives the pages the me tab's follow and collect entries open, starting each one
 * through open with the router JSON those entries build. Follows and collections are made on the
 * stub server with FollowTask and CollectHelper, and the test waits for their success callbacks
 * before opening a page. Each test undoes its follows or collections at the end and signs out, so
 * the server's lists are back as they were for later tests. The long-press test replays a raw
 * touch sequence, with a clock advance between the down and up events.
 */
package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.collect.CollectHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.frame.AppResources;
import com.selroza.stock.find.task.FollowTask;
import com.selroza.stock.my.activity.MyAttentionActivity;
import com.selroza.stock.my.activity.MyCollectionActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The me tab's header entries (ExpertPresenter): "follow" opens the experts and strategists the signed-in user follows,
 * "collect_list" the news the user collected.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MyFollowsTest {

    /**
     * Opens the page with the intent the header's router jump builds (the Stock route table is out of the
     * build, README: its jumps open nothing yet).
     */
    private static Activity open(Application app, String type, Class<? extends Activity> page) {
        ImageHelper.initImageLoader(app); // as the app's start does
        // The jump carries only the type; setKey(null) leaves it without a key, as the header's
        // own jump has.
        String param = RouterBuilder.getInstance().create().setType(type).setKey(null).toJson();
        return Robolectric.buildActivity(page, new Intent(app, page).putExtra("key_skip_param", param)).setup().get();
    }

    @Test
    public void aFollowedExpertShowsOnTheFollowsPage() {
        Application app = PersonalServer.signedIn();
        // A one-element array lets the anonymous callbacks change the counter. Each follow success
        // adds one, so the wait ends once both follows have answered.
        int[] done = {0};
        for (String expert : new String[]{"e3", "e2"}) { // an expert and a strategist
            // The fourth argument is the cancel flag, so false here follows the expert.
            new FollowTask(app, false, expert, false, "") {
                @Override
                public void onSuccess(BaseBean bean) {
                    done[0]++;
                }
            }.exec();
        }
        PersonalServer.waitFor(() -> done[0] == 2);

        Activity page = open(app, "follow", MyAttentionActivity.class);
        PersonalServer.waitFor(() -> shown(page.getWindow().getDecorView()).contains("Wang Fang"));
        ((ViewPager) page.findViewById(AppResources.IdIds.normal_with_tab_viewpager)).setCurrentItem(1);
        PersonalServer.waitFor(() -> shown(page.getWindow().getDecorView()).contains("Zhang Min"));

        // The same two tasks run with cancel set to true, and each success counts back down.
        // Reaching 0 means both unfollows answered and the server no longer lists them.
        for (String expert : new String[]{"e3", "e2"}) {
            new FollowTask(app, false, expert, true, "") {
                @Override
                public void onSuccess(BaseBean bean) {
                    done[0]--;
                }
            }.exec();
        }
        PersonalServer.waitFor(() -> done[0] == 0);
        LoginUtils.exitLogin2(app, null);
    }

    /** A long press on a followed expert's row opens the unfollow and pin menu, and its release opens no expert page. */
    @Test
    public void aLongPressOnAFollowedExpertOpensOnlyItsMenu() {
        Application app = PersonalServer.signedIn();
        follow(app, "e3", false);
        Activity page = open(app, "follow", MyAttentionActivity.class);
        PersonalServer.waitFor(() -> shown(page.getWindow().getDecorView()).contains("Wang Fang"));
        View row = PersonalServer.find(page.getWindow().getDecorView(), "Wang Fang");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // Clearing the queue here means the later null check only sees activities started by the
        // press and release.
        Shadows.shadowOf(app).clearNextStartedActivities();

        // The down and up events share the same down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper clock by two seconds while the finger is still down lets the
        // long-press timeout run out, so the long click fires before the up event.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The latest dialog is the unfollow and pin menu the long click opens.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // The follow made at the start is removed, so the next test starts without e3 on the list.
        follow(app, "e3", true);
        LoginUtils.exitLogin2(app, null);
    }

    /** Follows the expert on the server, or with cancel unfollows it, and waits for the answer. */
    private static void follow(Application app, String expert, boolean cancel) {
        // A one-element array carries the success flag out of the anonymous callback.
        boolean[] done = {false};
        new FollowTask(app, false, expert, cancel, "") {
            @Override
            public void onSuccess(BaseBean bean) {
                done[0] = true;
            }
        }.exec();
        PersonalServer.waitFor(() -> done[0]);
    }

    @Test
    public void aCollectedNewsShowsOnTheCollectionPage() {
        Application app = PersonalServer.signedIn();
        int[] done = {0};
        // A single counter counts both collect and cancel successes, so it reads 1 after
        // collecting and 2 after the cancel.
        CollectHelper helper = new CollectHelper(new CollectHelper.OnCollectListener() {
            public void onCollectSuccess() {
                done[0]++;
            }

            public void onCancelCollectSuccess() {
                done[0]++;
            }

            // The callback for the status answer is left empty; the test only waits on the success
            // callbacks.
            public void onCollectStatus(boolean collected) {
            }
        });
        helper.collect(app, "n2");
        PersonalServer.waitFor(() -> done[0] == 1);

        Activity page = open(app, "collect_list", MyCollectionActivity.class);
        PersonalServer.waitFor(() -> shown(page.getWindow().getDecorView()).contains(TITLE));

        // Cancelling the collection gives the server back its earlier state for the tests that
        // follow.
        helper.cancelCollect(app, "n2");
        PersonalServer.waitFor(() -> done[0] == 2);
        LoginUtils.exitLogin2(app, null);
    }

    /**
     * The collection page must show this text after news n2 is collected.
     */
    private static final String TITLE = "Turnover rises for a third day";
}
