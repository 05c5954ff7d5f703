package com.selroza.stock.topic;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;
import com.selroza.stock.topic.ui.activity.TopicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Topics job: signed in, a note posted from a topic's page (post_new_topic with the topic as source,
 * as the page's post button routes it) is on the topic's page (topic_detail); liking it there
 * reaches the server, so the page opened again shows one like; a comment written there is counted
 * on the page opened again, where a tapped note opens its web page.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    private static TextView likeOf(View view) {
        return (TextView) shownOf(view, R.id.tv_say_good);
    }

    private static View shownOf(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownOf(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View topicPage(Application app) {
        Intent intent = new Intent(app, TopicDetailsActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("t2").build());
        return Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void aNotePostedToATopicIsOnItsPageAndLikedThere() {
        Application app = PortfolioDetailTest.signIn();
        // the signed-in flag the like button reads, which the app's my tab sets from the sign-in
        LoginUtils.setLoggedIn(LoginUtils.hasPin());

        PostDynamicParams params = new PostDynamicParams();
        params.source = "t2";
        params.type = 4;
        Intent post = new Intent(app, PostNoteActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("post_new_topic").setParams(JSON.toJSONString(params)).build());
        PostNoteActivity note = Robolectric.buildActivity(PostNoteActivity.class, post).setup().get();
        ((EditText) note.findViewById(R.id.mentionedittext)).setText("Stocks of liquor makers before the holiday");
        PostNoteTest.publishButton(note.getWindow().getDecorView()).performClick();
        waitFor(note::isFinishing);

        View page = topicPage(app);
        waitFor(() -> shown(page).contains("Stocks of liquor makers before the holiday") && likeOf(page) != null);
        assertTrue(shown(page).contains("Liquor makers into the new year"));
        assertTrue(shown(page).stream().anyMatch(t -> t.startsWith("12-15 "))); // the day of the topic's last article (articleTime)
        assertFalse(shown(page).contains("Stock")); // the page's own title bar, not the app's name
        likeOf(page).performClick();
        waitFor(() -> "1".equals(likeOf(page).getText().toString()));

        View again = topicPage(app);
        waitFor(() -> likeOf(again) != null && "1".equals(likeOf(again).getText().toString()));

        // a comment written in the note's 评论 dialog is counted when the page opens again, and a tapped note opens its web page
        shownOf(again, R.id.tv_go_reply).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.etv_write_comment_content)).setText("Watch the holiday sales");
        write.findViewById(R.id.tv_write_comment_send).performClick();
        View third = topicPage(app);
        waitFor(() -> shownOf(third, R.id.tv_go_reply) != null && "1".equals(((TextView) shownOf(third, R.id.tv_go_reply)).getText().toString()));
        Shadows.shadowOf(app).clearNextStartedActivities();
        shownOf(third, R.id.head_container).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.example/post/d"));
        LoginUtils.setLoggedIn(false);
        LoginUtils.exitLogin2(app, null);
    }
}
