package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.stock.personal.ui.activity.MyGoldCoinActivity;
import com.selroza.stock.personal.ui.activity.PersonDescModifyActivity;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.PersonalHandlers;

/**
 * The task centre (route gorwzx, Stock route table: opened directly): the day's sign-in earns its coins once;
 * the introduction task is claimable once the user wrote one; the gold coin page (route myGoldCoin) shows
 * the new total and each earning; the rules button opens the web page of the server's "urlInfo" config.
 * A tall screen holds the header and the tasks below it.
 */
@Config(application = Application.class, qualifiers = "h1500dp")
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
            PersonalServer.waitFor(() -> PersonalServer.find(root, "签到") != null && PersonalServer.find(root, "去做任务") != null);
            assertEquals("120", ((TextView) centre.get().findViewById(R.id.tv_task_header_total)).getText().toString());
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) ;
            PersonalServer.waitFor(() -> {
                ((View) PersonalServer.find(root, "规则").getParent()).performClick();
                return Shadows.shadowOf(app).peekNextStartedActivity() != null;
            });
            assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/task/rules"));

            PersonalServer.find(root, "签到").performClick();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "已签到") != null);
            PersonalServer.waitFor(() -> PersonalServer.find(root, "130") != null);
            PersonalServer.find(root, "已签到").performClick();
            assertEquals(app.getString(R.string.personal_task_signed), ShadowToast.getTextOfLatestToast());
            // the my tab's header (use/getUserInfo) shows the day signed in too
            NewMyFragment tab = NewMyFragment.newInstance();
            Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            PersonalServer.waitFor(() -> PersonalServer.find(tab.getView().findViewById(R.id.logged_view), "已签到") != null);

            PersonDescModifyActivity intro = Robolectric.buildActivity(PersonDescModifyActivity.class).setup().get();
            ((EditText) intro.findViewById(R.id.cet_nick_name_edit)).setText("价值投资");
            ((View) PersonalServer.find(intro.getWindow().getDecorView(), "完成").getParent()).performClick();
            PersonalServer.waitFor(intro::isFinishing);
            centre.pause().stop().restart().resume();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "领取奖励") != null);
            PersonalServer.find(root, "领取奖励").performClick();
            PersonalServer.waitFor(() -> PersonalServer.find(root, "已完成") != null);

            MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class).setup().get();
            PersonalServer.waitFor(() -> PersonalServer.find(coins.getWindow().getDecorView(), "签到") != null);
            List<String> shown = PersonalServer.shown(coins.getWindow().getDecorView());
            assertNotNull(PersonalServer.find(coins.getWindow().getDecorView(), "150"));
            assertEquals(shown.indexOf("完善个人简介") + 3, shown.indexOf("签到"));
            assertEquals("+20", shown.get(shown.indexOf("完善个人简介") + 2));
            assertEquals("+10", shown.get(shown.indexOf("签到") + 2));
            assertEquals("+120", shown.get(shown.indexOf("新人奖励") + 2)); // the coins the user started with
        } finally {
            server.introductions.clear();
            server.coinRecords.clear();
            server.signIns.clear();
            LoginUtils.exitLogin2(app, null);
        }
    }
}
