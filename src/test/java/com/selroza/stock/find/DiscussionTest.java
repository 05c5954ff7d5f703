/*
 * Signs in, then opens ExpertDiscussionActivity through a gopl route whose params name a stock. A
 * comment is written in the write dialog, and a reply goes through the row's comment icon and the
 * bottom reply field. The test then opens the discussion detail page with the first listed
 * discussion bean. Finally it opens the comment detail page through an info_comment_detail route
 * carrying that discussion's topic id. Each page must list the comment and the reply. The
 * w360dp-h1600dp qualifier gives a tall screen so more rows get laid out. Server work finishes
 * later, so each check polls with waitFor first.
 */
package com.selroza.stock.find;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.PortfolioDetailTest;
import com.selroza.stock.find.adapter.GuessTopicAdapter;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A stock's discussion area (route gopl, as the message centre opens it): a comment written there is
 * listed, a reply to it shows under it, and its detail page (goplxq) and comment detail page
 * (info_comment_detail, the comment itself at its head: community/getTopicByID.html) list the reply.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Test
    public void aCommentAndItsReplyAreListedOnTheAreaAndTheDetailPage() {
        // signIn returns the Application, which later builds the intents and signs out at the end.
        Application app = PortfolioDetailTest.signIn();

        // The route params give the stock code as expertId, its name as title, its short code as
        // viewCode, and type "2".
        String param = "{\"expertId\":\"SZ000001\",\"title\":\"平安银行\",\"viewCode\":\"000001\",\"type\":\"2\"}";
        // The page reads its route from the key_skip_param extra, built here as a gopl route
        // carrying the params above.
        Intent intent = new Intent(app, ExpertDiscussionActivity.class)
                .putExtra("key_skip_param", RouterBuilder.getInstance().newBuilder().setType("gopl").setParams(param).build());
        ExpertDiscussionActivity area = Robolectric.buildActivity(ExpertDiscussionActivity.class, intent).setup().get();
        View page = area.getWindow().getDecorView();

        // Tapping the write bar opens a dialog, read back as the latest one to fill in and send
        // the comment.
        area.findViewById(R.id.ll_write_comment).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.etv_write_comment_content)).setText("Deposits grew this quarter");
        write.findViewById(R.id.tv_write_comment_send).performClick();
        waitFor(() -> shown(page).contains("Deposits grew this quarter"));

        RecyclerView list = area.findViewById(R.id.rv_expert_topic_list);
        // The comment row is bound after the server answers, so the test waits for its comment
        // icon before tapping it.
        waitFor(() -> list.findViewById(R.id.iv_expert_topic_comment) != null);
        list.findViewById(R.id.iv_expert_topic_comment).performClick();
        EditText reply = area.findViewById(R.id.tv_expert_topic_reply_content);
        reply.setText("Loans too");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The reply is shown behind its author and a colon, so a match on its ending is enough.
        waitFor(() -> shown(page).stream().anyMatch(t -> t.endsWith(": Loans too")));

        // The first discussion in the adapter's list is taken as the comment just written.
        DiscussionBean discussion = ((GuessTopicAdapter) list.getAdapter()).getList().get(0);
        Map<String, Object> params = new HashMap<>();
        params.put("disData", discussion);
        params.put("disExpert", false);
        // Request code 0 is passed. The detail page is built from the intent popped off the area's
        // shadow, as in the editor tests.
        ExpertDiscussionDetailActivity.start(area, 0, params);
        View detail = Robolectric.buildActivity(ExpertDiscussionDetailActivity.class,
                Shadows.shadowOf(area).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(detail).stream().anyMatch(t -> t.contains("Loans too")));
        assertTrue(shown(detail).contains("Deposits grew this quarter"));

        // the message centre's reply row opens the comment detail (route info_comment_detail, the discussion's id as data)
        Intent comment = new Intent(app, ExpertDiscussionDetailsActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().create().setType("info_comment_detail").setData(discussion.topicId).toJsonString());
        View details = Robolectric.buildActivity(ExpertDiscussionDetailsActivity.class, comment).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(details).contains("1条回复") && shown(details).contains("Deposits grew this quarter"));
        assertTrue(shown(details).stream().anyMatch(t -> t.contains("Loans too")));
        // The signed-in user wrote both the comment and the reply, so that author's name is shown
        // twice.
        assertEquals(2, java.util.Collections.frequency(shown(details), "demo_user")); // the reply's author under the comment's
        // The user is signed out at the end so tests that follow do not start signed in.
        LoginUtils.exitLogin2(app, null);
    }
}
