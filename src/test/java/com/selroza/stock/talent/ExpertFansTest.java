/*
 * Follows expert e3 as the demo user, then checks the follow from every side in one test. The test
 * checks the live room's fans page, the fans page built from a route, and the user's follows page.
 * It also counts the statistics report made when the follows page switches tabs. It does this by
 * putting a proxy handler into StatisticsBuilder and then reading what that handler recorded. The
 * handler and the initialized flag, like the sign-in, outlive the test, so both are reset at its
 * end.
 */
package com.selroza.stock.talent;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.activity.ExpertLiveFansActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;
import com.selroza.stock.talent.ui.activity.TalentFansActivity;
import com.selroza.stock.talent.ui.activity.TalentFocusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Following an expert on the expert's page (route nr) puts the user among the expert's fans (the live
 * room's fans page, and the fans page (route fans) that the page's fans count opens, with the
 * expert's id), and the expert on the user's follows page (route nrgz, opened by the My page's header).
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class ExpertFansTest {

    @Test
    public void aFollowerIsOnTheExpertsFansPage() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        ImageHelper.initImageLoader(app);
        PersonalServer.signInDemoUser();
        // The route is given as a raw JSON string, with t as the route type and p as the expert's
        // id.
        Intent expert = new Intent(app, CustomTalentActivity.class).putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"e3\"}");
        CustomTalentActivity page = Robolectric.buildActivity(CustomTalentActivity.class, expert).setup().get();
        TextView follow = page.findViewById(R.id.btn_focus).findViewById(R.id.v_talent_focus);
        // The tap is made only once the head fragment exists and the follow button is clickable.
        waitFor(() -> page.getHeadFragment() != null && follow.isClickable());
        follow.performClick();
        // The button's text turning to 已关注 is the sign that the follow went through.
        waitFor(() -> "已关注".contentEquals(follow.getText()));

        Intent fansPage = new Intent(app, ExpertLiveFansActivity.class).putExtra("expertId", "e3");
        View fans = Robolectric.buildActivity(ExpertLiveFansActivity.class, fansPage).setup().get().getWindow().getDecorView();
        // the stand-in knows the follower as "guest": the app's requests name the user by the pin the
        // native library encrypts, which the build lacks
        waitFor(() -> shown(fans).contains("guest"));
        // A single follow must list the follower exactly once, not twice.
        assertEquals(1, java.util.Collections.frequency(shown(fans), "guest"));

        Intent fansOfExpert = new Intent(app, TalentFansActivity.class)
                .putExtra("key_skip_param", RouterBuilder.getInstance().newBuilder().type("fans").id("e3").build());
        View talentFans = Robolectric.buildActivity(TalentFansActivity.class, fansOfExpert).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(talentFans).contains("guest"));
        View row = PersonalServer.find(talentFans, "guest");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent fan = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTalentActivity.class.getName(), fan.getComponent().getClassName());
        // The fan's page is opened with the fan's id, guest, as its route parameter p.
        assertEquals("guest", JSON.parseObject(fan.getStringExtra("key_skip_param")).getString("p"));

        List<String> tabs = new ArrayList<>();
        // The proxy records the matid of each reportClick made for the following-tab event; every
        // call made on the handler returns false.
        StatisticsBuilder.setHandler((IStatisticsHandler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IStatisticsHandler.class}, (proxy, method, args) -> {
            if ("reportClick".equals(method.getName()) && "jdgp_community_user_usermainpage_following_tab".equals(args[1])) tabs.add(((JSONObject) args[2]).optString("matid"));
            return false;
        }));
        // The flag is raised while the handler is in place and lowered again at 578.
        StatisticsBuilder.initialized = true;
        TalentFocusActivity focus = Robolectric.buildActivity(TalentFocusActivity.class, new Intent(app, TalentFocusActivity.class)).setup().get();
        View follows = focus.getWindow().getDecorView();
        waitFor(() -> shown(follows).contains("Wang Fang"));
        // Investor appears exactly once, so the followed expert is not listed twice.
        assertEquals(1, java.util.Collections.frequency(shown(follows), "Investor"));
        ((ViewPager) focus.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling the main looper for a second lets the report from the tab switch run before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the switch to the topics' tab is reported once
        assertEquals("[*关注的话题]", tabs.toString());
        StatisticsBuilder.initialized = false;
        LoginUtils.exitLogin2(app, null);
    }
}
