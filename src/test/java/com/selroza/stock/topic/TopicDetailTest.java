package com.selroza.stock.topic;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;
import com.selroza.stock.topic.ui.activity.TopicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Topics job: signed in, a note posted from a topic's page (post_new_topic with the topic as source,
 * as the page's post button routes it) is on the topic's page (topic_detail); liking it there
 * reaches the server, so the page opened again shows one like.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    private static TextView likeOf(View view) {
        if (view.getId() == R.id.tv_say_good && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = likeOf(((ViewGroup) view).getChildAt(i));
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
        likeOf(page).performClick();
        waitFor(() -> "1".equals(likeOf(page).getText().toString()));

        View again = topicPage(app);
        waitFor(() -> likeOf(again) != null && "1".equals(likeOf(again).getText().toString()));
        LoginUtils.setLoggedIn(false);
        LoginUtils.exitLogin2(app, null);
    }
}
