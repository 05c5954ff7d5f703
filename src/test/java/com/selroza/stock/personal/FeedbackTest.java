/*
 * Takes the feedback detail page for survey S1 through a first answer and a second visit. The user
 * is logged out, the login helper is started, and the login intent it starts is passed to
 * PersonalServer.signIn, so the requests below run for a signed-in user. Both visits go through
 * open, which builds the page and waits for the summary to be filled. On the second visit, the
 * solved choice comes back selected, and a no-solve click leaves no-solve unselected. The
 * other-question row then opens the web activity at the help address.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Personal centre's feedback: the answer to the user's feedback comes from the server; the user's
 * "solved" is sent to the server, which keeps it, so the page shows it again next time and takes no
 * second answer.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Waiting for a non-empty summary means the server's reply is shown, so callers can read the
     * title and the answer state as soon as this returns.
     */
    private static PersonalFeedDetailActivity open(Application app) {
        Intent intent = new Intent(app, PersonalFeedDetailActivity.class).putExtra("surveyId", "S1");
        PersonalFeedDetailActivity page = Robolectric.buildActivity(PersonalFeedDetailActivity.class, intent).setup().get();
        TextView summary = page.findViewById(R.id.tv_personal_feed_detail_summary);
        PersonalServer.waitFor(() -> summary.getText().length() > 0);
        return page;
    }

    @Test
    public void theSolvedAnswerIsSentAndShownAgain() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Clears any session left by another test, so the login below starts from a signed-out
        // state.
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        PersonalFeedDetailActivity page = open(app);
        assertEquals("Q:行情刷新慢", ((TextView) page.findViewById(R.id.tv_personal_feed_detail_title)).getText().toString());
        assertEquals("已优化刷新间隔", ((TextView) page.findViewById(R.id.tv_personal_feed_detail_summary)).getText().toString());
        TextView solve = page.findViewById(R.id.tv_personal_feed_detail_solve);
        TextView noSolve = page.findViewById(R.id.tv_personal_feed_detail_no_solve);
        // Neither choice is selected before the user answers.
        assertFalse(solve.isSelected() || noSolve.isSelected());

        solve.performClick();
        // The selection is awaited because it appears only after the server replies to the solved
        // request.
        PersonalServer.waitFor(solve::isSelected);

        PersonalFeedDetailActivity again = open(app);
        assertTrue(again.findViewById(R.id.tv_personal_feed_detail_solve).isSelected());
        again.findViewById(R.id.tv_personal_feed_detail_no_solve).performClick();
        // The answer is already kept as solved, so a second answer is refused and no-solve stays
        // unselected.
        assertFalse(again.findViewById(R.id.tv_personal_feed_detail_no_solve).isSelected());
        // 其他问题 opens the help centre (route help): the web page at the stand-in's address
        Intent[] help = new Intent[1];
        PersonalServer.waitFor(() -> {
            again.findViewById(R.id.ll_personal_feed_detail_other_question).performClick(); // once the config's help address is in
            return (help[0] = Shadows.shadowOf(again).getNextStartedActivity()) != null;
        });
        assertEquals(StockWapActivity.class.getName(), help[0].getComponent().getClassName());
        assertTrue(help[0].getStringExtra("key_skip_param").contains(PersonalServer.start().baseUrl() + "m.stock.example/help"));
        LoginUtils.exitLogin2(app, null);
    }
}
