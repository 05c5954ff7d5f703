/*
 * Opens a portfolio detail page as a user signed in to PersonalServer. Once the operate view shows
 * the follow text and is enabled, the test clicks it. It then waits for the label to change to the
 * more text and for the application's latest popup to be showing. Login state is set before the
 * test and reset in a finally block, and the follow is reversed through the presenter, so the
 * shared server and LoginUtils end as they began.
 */
package com.jd.jr.stock.core.guide;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.PortfolioDetailActivity;
import com.selroza.stock.portfolio.mvp.presenter.PortfolioPresenter2;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/**
 * Following another user's portfolio on its page (the bottom bar's follow button, pay/attention/att) turns the
 * button into the more button and shows, once, the push guide (GuideBuilder's popup) at the button.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PortfolioGuideTest {

    @Test
    public void followingAPortfolioShowsThePushGuideAtItsButton() {
        Application app = PersonalServer.signedIn();
        LoginUtils.setLoggedIn(LoginUtils.hasPin()); // as the my tab sets it when it shows
        // The finally block runs even when a wait fails, so a failure here does not leave the user
        // signed in for later tests.
        try {
            followAndUnfollow(app);
        } finally {
            LoginUtils.setLoggedIn(false);
            LoginUtils.exitLogin2(app, null);
        }
    }

    private static void followAndUnfollow(Application app) {
        // The page takes its portfolio id, pf-e1, from the key_skip_param router JSON rather than
        // from a plain extra.
        Intent intent = new Intent(app, PortfolioDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("pf-e1").build());
        PortfolioDetailActivity page = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get();
        View operate = page.findViewById(R.id.rl_operate);
        // The click waits for both the follow text and the enabled state.
        waitFor(() -> shown(operate).contains(page.getString(R.string.text_attention)) && operate.isEnabled());
        operate.performClick();
        waitFor(() -> shown(operate).contains(page.getString(R.string.text_more)));
        // A one-element array lets the lambda store the popup it finds, since a lambda can capture
        // only effectively final locals.
        PopupWindow[] guide = {null};
        waitFor(() -> (guide[0] = Shadows.shadowOf(app).getLatestPopupWindow()) != null && guide[0].isShowing());
        assertTrue(guide[0].getContentView() != null);

        ((PortfolioPresenter2) page.getPresenter()).toggleAttention("pf-e1"); // the server's follows as they were
        // Waiting for the follow text again confirms the toggle has taken effect before the
        // finally block signs out.
        waitFor(() -> shown(operate).contains(page.getString(R.string.text_attention)));
    }
}
