package com.selroza.stock.expertlive;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The expert's page as an expert card, avatar or search result opens it: its tabs (expert/type), the summary (expert/detail), and following the expert from its head. */
@Config(application = com.selroza.frame.app.AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailPageTest {

    @After
    public void signOut() {
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void theSummaryShowsTheExpertWhoIsFollowedFromItsHead() {
        PersonalServer.signedIn();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NiuDetailLauncher.openNiuDetail(host, "e1");
        Intent opened = shadowOf(host).getNextStartedActivity();
        ExpertNewDetailActivity page = Robolectric.buildActivity(ExpertNewDetailActivity.class, opened).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.rv_expert_detail) != null); // the pager's first page is made on a later pass
        RecyclerView summary = page.findViewById(R.id.rv_expert_detail);
        waitFor(() -> summary.getHeight() > 0 && shown(summary).containsAll(Arrays.asList("Li Wei", "文章", "0篇"))); // the head and the articles
        TextView follow = summary.getChildAt(0).findViewById(R.id.tv_expert_user_value);
        assertTrue(follow.getText().toString().endsWith("关注 直播间:Li Wei live")); // followed or not (another test may follow), and the room
        assertEquals("计划", ((ViewPager) page.findViewById(R.id.cvp_id)).getAdapter().getPageTitle(1)); // e1 has plans: expert/type 8

        boolean followed = follow.getText().toString().startsWith("已关注");
        summary.getChildAt(0).performClick(); // the head's 关注 (v2/follow/niuren/add, or /delete when followed)
        waitFor(() -> follow.getText().toString().startsWith(followed ? "关注" : "已关注"));
        summary.scrollToPosition(6);
        waitFor(() -> shown(summary).contains("21.34%")); // 累计收益, the package's returnRateSum
        waitFor(() -> shown(summary).containsAll(Arrays.asList("0人打赏", "2026-12"))); // 牛角 (horn/getNInfo) and 收益归因's month (expert/earnings/ascribe)
        summary.scrollToPosition(9);
        waitFor(() -> shown(summary).contains("5天") && shown(summary).stream().anyMatch(t -> t.startsWith("Kweichow") || t.startsWith("Ping An")));
        OnScreen.assertShown(page, PersonalServer.find(summary, "5天")); // 收益走势: the portfolio's closes; then 组合评分 and 明星股, the hold that gained most
    }

    /** The page's 互动 tab, as the summary's 评论 opens it (launcher position 4): the room's messages (zuhe/live/content). */
    @Test
    public void theInteractionTabListsTheRoomsMessages() {
        PersonalServer.start();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NiuDetailLauncher.launch(host, "e1", 4);
        ExpertNewDetailActivity page = Robolectric.buildActivity(ExpertNewDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.recyclerView) != null && shown(page.findViewById(R.id.recyclerView)).contains("Trimmed 10% at 11.90, rest held."));
        assertTrue(shown(page.findViewById(R.id.recyclerView)).containsAll(Arrays.asList("Li Wei", "Trimmed 10% at 11.90, rest held."))); // the expert's latest message
    }

    /** Its bottom reply bar stays hidden until a message is picked; a reply typed there is sent (zuhe/live/comment) and listed. */
    @Test
    public void aMessageIsAnsweredFromTheBottomBarOnceItIsPicked() {
        PersonalServer.signedIn();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NiuDetailLauncher.launch(host, "e1", 4);
        ExpertNewDetailActivity page = Robolectric.buildActivity(ExpertNewDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.recyclerView) != null && shown(page.findViewById(R.id.recyclerView)).contains("Trimmed 10% at 11.90, rest held."));
        EditText reply = page.findViewById(R.id.et_expert_topic_reply_content);
        assertFalse(OnScreen.shown(reply)); // no message picked yet
        ((View) PersonalServer.find(page.findViewById(R.id.recyclerView), "Trimmed 10% at 11.90, rest held.").getParent()).performClick();
        OnScreen.assertShown(page, reply);
        assertEquals("回复Li Wei: ", reply.getHint().toString());
        reply.setText("What is your stop for Ping An?");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> shown(page.findViewById(R.id.recyclerView)).contains("What is your stop for Ping An?"));
    }

    /** A strategist's page (expert/type 6): its head (huitou/strategist) and its strategies (huitou/expertStrategies). */
    @Test
    public void aStrategistsPageShowsTheStrategistAndTheStrategies() {
        PersonalServer.start();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NiuDetailLauncher.openNiuDetail(host, "e2");
        ExpertNewDetailActivity page = Robolectric.buildActivity(ExpertNewDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.rv_expert_detail) != null && shown(page.findViewById(R.id.rv_expert_detail)).containsAll(Arrays.asList("Zhang Min", "ETF swing")));
        assertEquals("策略师", ((ViewPager) page.findViewById(R.id.cvp_id)).getAdapter().getPageTitle(0));
        RecyclerView summary = page.findViewById(R.id.rv_expert_detail);
        assertTrue(shown(summary).stream().anyMatch(t -> t.endsWith("关注 成功率70.00%"))); // the strategist's head (huitou/strategist), followed or not
        ((android.view.View) PersonalServer.find(summary, "Rate-cut banks").getParent()).performClick(); // a strategy's row opens its page
        Intent strategy = shadowOf(page).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), strategy.getComponent().getClassName());
        assertTrue(strategy.getStringExtra("key_skip_param").contains("s1"));
    }
}
