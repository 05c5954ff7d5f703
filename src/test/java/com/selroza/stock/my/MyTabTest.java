package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;
import com.selroza.stock.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * My tab job: signed out, the tab shows the sign-in prompt and the entries of its channel page; the
 * prompt opens the login page; once signed in there, the tab shows the user with the figures and the
 * unread message count the server gives; the avatar opens the user's own page, headed with the user's name;
 * 钢镚 opens its web page.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void signedOutThePromptOpensTheLoginAndSignedInTheTabShowsTheUser() {
        String server = PersonalServer.start().baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewMyFragment tab = NewMyFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();
        PersonalServer.waitFor(() -> shown(root).contains("我的订单"));
        assertTrue(shown(root).containsAll(Arrays.asList("优惠券", "我的VIP房间", "设置", "关于", "登录/注册")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.unlogin_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.logged_view).getVisibility());

        root.findViewById(R.id.unlogin_view).findViewById(R.id.head_iv).performClick();
        Intent opened = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), opened.getComponent().getClassName());
        PersonalServer.signIn(opened);

        // back on the main screen, which asks for the unread count on sign-in (NavigationActivity), and on the tab
        SessionManager.getInstance().requestMyData(host.get(), null);
        PersonalServer.waitFor(() -> SessionManager.getInstance().getMyCount() == 4);
        host.pause().resume();
        PersonalServer.waitFor(() -> shown(root).contains("Demo User") && shown(root).contains("120"));
        assertEquals(View.GONE, root.findViewById(R.id.unlogin_view).getVisibility());
        // the followed and portfolio counts show whole, as the server counts them (other tests may have followed experts)
        assertTrue(((TextView) root.findViewById(R.id.menu1_num_tv)).getText().toString().matches("\\d+"));
        assertTrue(((TextView) root.findViewById(R.id.menu2_num_tv)).getText().toString().matches("\\d+"));
        OnScreen.assertShown(host.get(), root.findViewById(R.id.menu1_num_tv));
        OnScreen.assertShown(host.get(), PersonalServer.find(root.findViewById(R.id.logged_view).findViewById(R.id.menu1_layout), "关注"));
        TextView badge = root.findViewById(R.id.logged_view).findViewById(R.id.badge_tv);
        PersonalServer.waitFor(() -> badge.isShown() && "4".contentEquals(badge.getText()));

        // the avatar opens the user's own page (route nr) for the signed-in user
        root.findViewById(R.id.logged_view).findViewById(R.id.head_iv).performClick();
        Intent own = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTalentActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(LoginUtils.getUserId(), JSON.parseObject(own.getStringExtra("key_skip_param")).getString("p"));
        CustomTalentActivity page = Robolectric.buildActivity(CustomTalentActivity.class, own).setup().get();
        PersonalServer.waitFor(() -> shown(page.getWindow().getDecorView()).contains("Demo User"));
        OnScreen.assertShown(page, PersonalServer.find(page.findViewById(R.id.talent_head_layout), "Demo User"));

        // 钢镚 opens its web page at the address the server gives, titled 我的钢镚
        root.findViewById(R.id.logged_view).findViewById(R.id.menu4_layout).performClick();
        Intent coins = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), coins.getComponent().getClassName());
        assertEquals(server + "gb/mine", JSON.parseObject(coins.getStringExtra("key_skip_param")).getString("p"));
        assertEquals("我的钢镚", JSON.parseObject(coins.getStringExtra("key_skip_param")).getString("n"));
        LoginUtils.exitLogin2(app, null);
    }
}
