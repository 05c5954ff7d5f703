/*
 * Signs in and follows an expert by running a FollowTask directly, then opens the user's follows
 * page, long presses the expert's row and deletes it from the dialog. It then opens that expert's
 * page and checks that the follow button offers to follow again. The button is read only after the
 * page shows the name and the button is clickable.
 */
package com.selroza.stock.find;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.find.task.FollowTask;
import com.selroza.stock.my.activity.MyAttentionActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An expert deleted on the user's follows page (the me tab's "follow", a row's long press menu:
 * FollowToggleRequest, v2/follow/niuren/delete) is no longer followed: the expert's page offers to
 * follow again.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class UnfollowTest {

    @Test
    public void anExpertDeletedOnTheFollowsPageIsNoLongerFollowed() {
        Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app); // as the app's start does
        // A one-element array, so the anonymous task's callback can set it and the wait below can
        // poll it.
        boolean[] followed = {false};
        // "e3" is the same expert id the expert page is opened with at the end.
        new FollowTask(app, false, "e3", false, "") {
            @Override
            public void onSuccess(BaseBean bean) {
                followed[0] = true;
            }
        }.exec();
        waitFor(() -> followed[0]);

        // The follows page reads its kind from this skip parameter: type "follow" with a null key.
        String param = RouterBuilder.getInstance().create().setType("follow").setKey(null).toJson();
        Activity page = Robolectric.buildActivity(MyAttentionActivity.class,
                new Intent(app, MyAttentionActivity.class).putExtra("key_skip_param", param)).setup().get();
        waitFor(() -> shown(page.getWindow().getDecorView()).contains("Wang Fang"));
        // The text match finds an inner view; the loop below walks up to the row that is a direct
        // child of the RecyclerView, which receives the long press.
        View row = PersonalServer.find(page.getWindow().getDecorView(), "Wang Fang");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        // The long press shows a dialog, and its delete item sends the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();

        // The skip parameter is written as JSON by hand and names the expert id e3.
        Intent expert = new Intent(app, CustomTalentActivity.class).putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"e3\"}");
        CustomTalentActivity talent = Robolectric.buildActivity(CustomTalentActivity.class, expert).setup().get();
        TextView follow = talent.findViewById(R.id.btn_focus).findViewById(R.id.v_talent_focus);
        // Waits for both the name and a clickable button, so the button's text is read only after
        // the page has loaded.
        waitFor(() -> shown(talent.getWindow().getDecorView()).contains("Wang Fang") && follow.isClickable());
        assertEquals("关注", follow.getText().toString().trim());
        LoginUtils.exitLogin2(app, null);
    }
}
