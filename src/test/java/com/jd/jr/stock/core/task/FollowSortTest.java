/*
 * Signs in against PersonalServer and follows two experts. It then opens the follows page,
 * long-presses Wang Fang's row and picks the pin-to-top item. The order is checked on that page
 * and again on a freshly opened one. Order is read from the flat list of shown texts, so "first"
 * means the name's index comes before the other expert's. The finally block sends e1,e3 back
 * through StockTaskHelper.fetchDataTask, waits for it, unfollows both experts and signs out.
 */
package com.jd.jr.stock.core.task;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.find.task.FollowTask;
import com.selroza.stock.my.activity.MyAttentionActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * An expert pinned to the top on the user's follows page (a row's long press menu, 置顶) moves first, and
 * the order is saved (FollowSortSaveRequest, v2/follow/sort/save): the page opened again lists it first.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FollowSortTest {

    /**
     * Runs one FollowTask per expert and waits until both report success; cancel true unfollows
     * instead. The counter is an array so the anonymous subclasses can increment it.
     */
    private static void follow(Application app, boolean cancel) {
        int[] done = {0};
        for (String expert : new String[]{"e1", "e3"}) {
            new FollowTask(app, false, expert, cancel, "") {
                @Override
                public void onSuccess(BaseBean bean) {
                    done[0]++;
                }
            }.exec();
        }
        waitFor(() -> done[0] == 2);
    }

    private static Activity followsPage(Application app) {
        // The follows page is opened by a router parameter of type follow with a null key.
        String param = RouterBuilder.getInstance().create().setType("follow").setKey(null).toJson();
        Activity page = Robolectric.buildActivity(MyAttentionActivity.class,
                new Intent(app, MyAttentionActivity.class).putExtra("key_skip_param", param)).setup().get();
        // Both names must be shown before the page is returned, so order checks never run on an
        // empty list.
        waitFor(() -> shown(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Li Wei", "Wang Fang")));
        return page;
    }

    private static boolean firstIs(Activity page, String name) {
        List<String> texts = shown(page.getWindow().getDecorView());
        // A name counts as first when it is shown and comes before the other expert's name;
        // indexOf gives -1 for an absent name, so the check fails if the other name is missing.
        return texts.indexOf(name) >= 0 && texts.indexOf(name) < texts.indexOf("Li Wei".equals(name) ? "Wang Fang" : "Li Wei");
    }

    @Test
    public void anExpertPinnedToTheTopStaysFirst() {
        Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app); // as the app's start does
        follow(app, false);
        try {
            Activity page = followsPage(app);
            // Li Wei leads before the pin, so the later check for Wang Fang can pass only through
            // the pin.
            waitFor(() -> firstIs(page, "Li Wei"));
            // find returns the view holding the name; the loop that follows climbs to the
            // RecyclerView's direct child, the row that owns the long-press menu.
            View row = PersonalServer.find(page.getWindow().getDecorView(), "Wang Fang");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performLongClick();
            // The menu is a dialog, so its pin item is looked up on the latest dialog, not on the
            // page.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_top).performClick();
            waitFor(() -> firstIs(page, "Wang Fang"));

            // A new page loads its list again, so Wang Fang first here shows the order was kept,
            // not just moved on screen.
            Activity again = followsPage(app);
            waitFor(() -> firstIs(again, "Wang Fang"));
        } finally {
            boolean[] saved = {false};
            StockTaskHelper.fetchDataTask(app, false, "expert", "e1,e3", new StockTaskHelper.FinishCallback() {
                @Override
                public void onSuccess() {
                    saved[0] = true;
                }

                @Override
                public void onFailure() {
                }
            });
            waitFor(() -> saved[0]);
            follow(app, true);
            LoginUtils.exitLogin2(app, null);
        }
    }
}
