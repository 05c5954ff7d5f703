package com.selroza.stock.comment;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import com.selroza.stock.comment.ui.DiscussActivity;
import com.selroza.stock.topic.PostNoteTest;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Comments job: signed in, a comment posted on a stock (post_new_topic with the stock as source, as
 * the discussion page's write button routes it) is listed on that stock's discussion page (new_gopl,
 * as the stock detail page's footer opens it, by whichever code form the page was opened with), and not on another stock's.
 */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {

    /** The stock's discussion page as its page's 评论 opens it (the stock page opened by the search jump, gos). */
    private static DiscussActivity discussion(Application app, String code) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("gos").setCode(code).setStockType("0").toJson()).navigate(from);
        StockDetailContainerActivity stock = Robolectric.buildActivity(StockDetailContainerActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> stock.findViewById(R.id.ll_pinglun_layout) != null && stock.findViewById(R.id.ll_pinglun_layout).isShown());
        Shadows.shadowOf(app).clearNextStartedActivities();
        stock.findViewById(R.id.ll_pinglun_layout).performClick();
        return Robolectric.buildActivity(DiscussActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCommentOnAStockIsOnThatStocksDiscussionPage() {
        Application app = PortfolioDetailTest.signIn();

        PostDynamicParams params = new PostDynamicParams();
        params.source = "CN-SZ-000001"; // the stock page opened by search
        params.type = PostDynamicParams.Type.STOCK.getValue();
        Intent post = new Intent(app, PostNoteActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("post_new_topic").setParams(JSON.toJSONString(params)).build());
        PostNoteActivity note = Robolectric.buildActivity(PostNoteActivity.class, post).setup().get();
        ((EditText) note.findViewById(R.id.mentionedittext)).setText("Ping An Bank holds its dividend");
        PostNoteTest.publishButton(note.getWindow().getDecorView()).performClick();
        waitFor(note::isFinishing);

        DiscussActivity discussion = discussion(app, "CN-SZ000001"); // the same stock's page opened from the market tab
        View page = discussion.getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Ping An Bank holds its dividend"));
        // above the posts, the topics of the stock's industry (banks)
        waitFor(() -> shown(page).contains("Banks after the rate decision"));
        OnScreen.assertShown(discussion, PersonalServer.find(page, "Banks after the rate decision"));
        // the topic's counts are whole numbers (N讨论, N阅读)
        assertTrue(shown(page).toString(), shown(page).contains("1200阅读") && shown(page).stream().anyMatch(t -> t.matches("\\d+讨论")));
        View other = discussion(app, "SH600519").getWindow().getDecorView();
        waitFor(() -> shown(other).contains("Liquor makers into the new year"));
        assertFalse(shown(other).contains("Ping An Bank holds its dividend"));
        LoginUtils.exitLogin2(app, null);
    }
}
