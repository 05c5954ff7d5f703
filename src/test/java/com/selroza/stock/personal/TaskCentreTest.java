/*
 * Runs the task centre on a fixed 360 by 640 dp screen so that layout positions can be compared,
 * against StubServer's Personal handlers. The signed-in test walks one sequence: the centre loads
 * with 120 coins, signing in adds 10, and writing an introduction makes its task claimable for 20.
 * The gold coin page then lists all three earnings under the 150 total. Each step relies on server
 * state left by the ones before it, and finally clears the handlers' records. The guest test
 * installs the app's HTTP listener and puts the previous one back.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.HttpConfig;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.stock.personal.ui.activity.MyGoldCoinActivity;
import com.selroza.stock.personal.ui.activity.PersonDescModifyActivity;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;
import com.selroza.stock.utils.ServerErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.PersonalHandlers;

/**
 * The task centre (route gorwzx, Stock route table: opened directly): the day's sign-in earns its coins once,
 * the signed day in its own colour; the introduction task's 去做任务 opens the introduction page, and the task is
 * claimable once the user wrote one; the gold coin page (route myGoldCoin) shows
 * the new total and each earning; the rules button opens the web page of the server's "urlInfo" config.
 * Signed out, the centre asks the user to log in.
 */
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

    @Test
    public void signInAndATaskEarnCoinsListedOnTheGoldCoinPage() {
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            ActivityController<TaskCenterActivity> centre = Robolectric.buildActivity(TaskCenterActivity.class).setup();
            View root = centre.get().getWindow().getDecorView();
            // The sign-in button and the task list both arrive from the server after the page is
            // built, so both are awaited before the total is read.
            PersonalServer.waitFor(() -> PersonalServer.find(root, "签到") != null && PersonalServer.find(root, "去做任务") != null);
            assertEquals("120", ((TextView) centre.get().findViewById(R.id.tv_task_header_total)).getText().toString());
            // the seven days in a row under the total, the tasks below them on the screen
            OnScreen.assertShown(centre.get(), PersonalServer.find(root, "去做任务"));
            // These are window coordinates: an equal y and a growing x mean that day 1 and day 7
            // sit on one row, from left to right.
            int[] day1 = new int[2], day7 = new int[2];
            centre.get().findViewById(R.id.iv_sign_day1).getLocationInWindow(day1);
            centre.get().findViewById(R.id.iv_sign_day7).getLocationInWindow(day7);
            assertTrue(day1[1] == day7[1] && day1[0] < day7[0]);
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) ;
            // the task's name over its coins, beside its button, which opens the introduction it asks for
            View task = PersonalServer.find(root, "去做任务"), name = PersonalServer.find(root, "完善个人简介"), reward = PersonalServer.find(root, "+20金币");
            int[] at = new int[2], nameAt = new int[2], rewardAt = new int[2];
            task.getLocationInWindow(at);
            name.getLocationInWindow(nameAt);
            reward.getLocationInWindow(rewardAt);
            // The name and the reward share a left edge, with the name above. The button starts
            // right of the name's right edge and overlaps the name-to-reward span vertically, so
            // it sits beside them.
            assertTrue(nameAt[0] == rewardAt[0] && nameAt[1] < rewardAt[1] && at[0] > nameAt[0] + name.getWidth() && at[1] < rewardAt[1] + reward.getHeight() && at[1] + task.getHeight() > nameAt[1]);
            OnScreen.tap(centre.get(), task);
            // The queue was drained above, so this intent can only come from the tap.
            assertEquals(PersonDescModifyActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The rules address comes from the config, so the parent row of the 规则 label is
            // clicked on each pass until an intent is queued.
            PersonalServer.waitFor(() -> {
                ((View) PersonalServer.find(root, "规则").getParent()).performClick();
                return Shadows.shadowOf(app).peekNextStartedActivity() != null;
            });
            assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/task/rules"));

            PersonalServer.find(root, "签到").performClick();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "已签到") != null);
            // Signing in takes the total from 120 to 130. The label and the total are awaited one
            // after the other, so either may update first.
            PersonalServer.waitFor(() -> PersonalServer.find(root, "130") != null);
            // the signed day in its own colour, the days to come in another
            assertTrue(((TextView) centre.get().findViewById(R.id.tv_sign_day1)).getCurrentTextColor() != ((TextView) centre.get().findViewById(R.id.tv_sign_day2)).getCurrentTextColor());
            // Tapping the signed button again must only show the already-signed toast. The gold
            // coin total of 150 below confirms the coins were earned once.
            PersonalServer.find(root, "已签到").performClick();
            assertEquals(app.getString(R.string.personal_task_signed), ShadowToast.getTextOfLatestToast());
            // the my tab's header (use/getUserInfo) shows the day signed in too
            NewMyFragment tab = NewMyFragment.newInstance();
            // The tab is hosted in a bare FragmentActivity and committed now, so its view exists
            // before the wait reads logged_view.
            Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            PersonalServer.waitFor(() -> PersonalServer.find(tab.getView().findViewById(R.id.logged_view), "已签到") != null);

            // The introduction is written on its own page, and its 完成 label's parent row sends it.
            // The wait on isFinishing holds until the server has answered.
            PersonDescModifyActivity intro = Robolectric.buildActivity(PersonDescModifyActivity.class).setup().get();
            ((EditText) intro.findViewById(R.id.cet_nick_name_edit)).setText("价值投资");
            ((View) PersonalServer.find(intro.getWindow().getDecorView(), "完成").getParent()).performClick();
            PersonalServer.waitFor(intro::isFinishing);
            // Cycling the centre through stop and restart makes it load the tasks again, now with
            // the introduction task claimable.
            centre.pause().stop().restart().resume();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "领取奖励") != null);
            PersonalServer.find(root, "领取奖励").performClick();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "已完成") != null);

            MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class).setup().get();
            PersonalServer.waitFor(() -> PersonalServer.find(coins.getWindow().getDecorView(), "签到") != null);
            List<String> shown = PersonalServer.shown(coins.getWindow().getDecorView());
            assertNotNull(PersonalServer.find(coins.getWindow().getDecorView(), "150"));
            // shown lists the texts in view order. Each record's name is followed two views later
            // by its amount, and the introduction record comes three views before the sign-in
            // record, so later earnings are listed first.
            assertEquals(shown.indexOf("完善个人简介") + 3, shown.indexOf("签到"));
            assertEquals("+20", shown.get(shown.indexOf("完善个人简介") + 2));
            assertEquals("+10", shown.get(shown.indexOf("签到") + 2));
            assertEquals("+120", shown.get(shown.indexOf("新人奖励") + 2)); // the coins the user started with
        } finally {
            // These records are cleared whatever the outcome, so a later centre does not start
            // with them.
            server.introductions.clear();
            server.coinRecords.clear();
            server.signIns.clear();
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // The user is signed out explicitly, so the centre's requests are made without a session
        // and bring up the login prompt.
        LoginUtils.exitLogin2(app, null);
        // The current listener is kept so that finally can put it back after registerHttpListener
        // replaces it.
        HttpConfig.RequestListener before = HttpConfig.getInstance().getListener();
        ServerErrorHandler.getInstance().registerHttpListener(); // as the app's start does
        try {
            TaskCenterActivity centre = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
            Dialog[] prompt = new Dialog[1];
            // Any showing dialog with a 去登录 button is taken as the prompt, since other dialogs may
            // be shown as well.
            PersonalServer.waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && PersonalServer.find(d.getWindow().getDecorView(), "去登录") != null) prompt[0] = d;
                }
                return prompt[0] != null;
            });
            View root = prompt[0].getWindow().getDecorView();
            assertTrue(PersonalServer.shown(root).contains("请先登录"));
            // The prompt must leave the centre's title visible on screen.
            OnScreen.assertShown(centre, PersonalServer.find(centre.getWindow().getDecorView(), app.getString(R.string.task_center_title)));
            PersonalServer.find(root, "去登录").performClick();
            PersonalServer.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null); // the dialog's button runs on the main looper
            assertEquals(LoginActivity2.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            HttpConfig.getInstance().setListener(before);
        }
    }
}
