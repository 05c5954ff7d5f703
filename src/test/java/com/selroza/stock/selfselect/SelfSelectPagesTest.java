package com.selroza.stock.selfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.ui.activity.ExpertNewTopActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.selfselect.ui.activity.SelfNewSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The self-select pages of selfselect/ui: the stock and expert search. */
@RunWith(RobolectricTestRunner.class)
public class SelfSelectPagesTest {

    @Before
    public void server() {
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** The experts' ranking page's magnifier opens the search, which recommends the open strategies; typed letters list the server's matching stocks, a tapped one opens its detail. */
    @Test
    public void theSearchListsTheTypedStocksAndOpensATappedOne() {
        Activity ranking = Robolectric.buildActivity(ExpertNewTopActivity.class).setup().get();
        ranking.findViewById(R.id.iv_search_id).performClick();
        Intent opened = shadowOf(ranking).getNextStartedActivity();
        assertEquals(SelfNewSearchActivity.class.getName(), opened.getComponent().getClassName());

        SelfNewSearchActivity search = Robolectric.buildActivity(SelfNewSearchActivity.class, opened).setup().get();
        // above the history: the strategies still open to subscription
        GroupPagesTest.shown(search, "Rate-cut banks");
        assertNull(PersonalServer.find(search.getWindow().getDecorView(), "ETF swing"));
        ((EditText) search.findViewById(R.id.stockEdit)).setText("GZMT");
        View row = GroupPagesTest.shown(search, "贵州茅台");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail.getComponent().getClassName().endsWith("StockDetailContainerActivity"));
    }
}
