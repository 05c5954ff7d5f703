/*
 * Walks a signed-in user through commenting on a fresh feed post and checks both the row's updated
 * count and what the stub server stored. The post is first published through the stub server's
 * publishPosts URL, and its id is read from the reply. The news fragment is then hosted in a bare
 * FragmentActivity, the row is found by its text and the comment is sent from the dialog. Login
 * state is reset in finally so that later tests start signed out.
 */
package com.jd.jr.stock.core.api;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.newnews.ui.fragment.CommunityRecommendFragment;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.widget.DynamicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import stubserver.StubServer;

/**
 * A signed-in user comments on a post without comments in the news tab's recommend feed: the row's
 * 评论 opens the comment dialog, whose text goes out by TopicService.addTopic (community/addTopic.html,
 * theme 2 and the post's id), and the row then shows one comment.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DynamicCommentTest {

    @Test
    public void aCommentOnAFeedPostIsSentAndCounted() throws Exception {
        Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app); // as the app's start does
        // The logged-in flag follows whether a pin is stored, which signedIn provides.
        LoginUtils.setLoggedIn(LoginUtils.hasPin()); // as the my tab sets it when it shows
        try {
            // The regex keeps only the id value, a "d" followed by digits; if the reply has no
            // such field, replaceAll leaves the whole body unchanged and the later lookup fails.
            String id = new java.util.Scanner(new URL(StubServer.start().baseUrl() + "post/publishPosts.html?content=CoreCommentNote")
                    .openStream()).useDelimiter("\\A").next().replaceAll(".*\"id\":\"(d\\d+)\".*", "$1");
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NewsFragment news = NewsFragment.newInstance();
            // commitNow attaches the fragment synchronously, so its child pages exist before
            // polling starts.
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
            // A one-slot array lets the lambda hand the found view back out.
            View[] row = {null};
            // The feed loads asynchronously, so this polls the recommend page's view until the
            // post's text shows up.
            waitFor(() -> {
                for (Fragment page : news.getChildFragmentManager().getFragments()) {
                    if (page instanceof CommunityRecommendFragment && page.getView() != null) row[0] = find(page.getView(), "CoreCommentNote");
                }
                return row[0] != null;
            });
            View post = row[0];
            while (!(post instanceof DynamicView)) post = (View) post.getParent();
            TextView reply = (TextView) post.findViewById(R.id.tv_go_reply);
            assertEquals("评论", reply.getText().toString());
            reply.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etv_write_comment_content)).setText("看好");
            dialog.findViewById(R.id.tv_write_comment_send).performClick();
            // The row's reply label turns into the comment count, "1", once the send completes.
            waitFor(() -> "1".equals(reply.getText().toString()));
            // The stub keys comments as theme "|" post id, with theme 2 for this feed.
            assertEquals("[看好]", ((stubserver.CoreHandlers) StubServer.start().state.get("Core")).comments.get("2|" + id).toString());
        } finally {
            // Runs even when an assert fails, so that no signed-in state leaks into other tests.
            LoginUtils.setLoggedIn(false);
            LoginUtils.exitLogin2(app, null);
        }
    }
}
