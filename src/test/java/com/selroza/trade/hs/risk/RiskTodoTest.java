/*
 * Checks the hs account's risk to-do list with a broker signed in. The list page is built from a
 * plain intent, and the test waits until the first row is bound before reading its title and
 * action texts. Sign-out in finally runs even when the wait or an assertion fails.
 */
package com.selroza.trade.hs.risk;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.hs.risk.ui.TradeRiskTodoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hs account's risk to-dos (from the "more" page): the questionnaire still to fill in. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class RiskTodoTest {

    @Test
    public void theQuestionnaireIsListedToFillIn() throws Exception {
        Activity activity = brokerSignedIn();
        try {
            Activity page = Robolectric.buildActivity(TradeRiskTodoListActivity.class, new Intent(activity, TradeRiskTodoListActivity.class)).setup().get();
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // An item count alone is not enough, because text() needs the row's title view to
            // exist, so the wait checks both.
            waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list, 0).findViewById(R.id.title_tv) != null);
            assertEquals("风险承受能力测评", text(row(list, 0), R.id.title_tv));
            assertEquals("去填写", text(row(list, 0), R.id.arrow_tv));
        } finally {
            brokerSignedOut(activity);
        }
    }
}
