/*
 * Tests open the A-share rank list through StockDetailLauncher from a bare FragmentActivity, take
 * the intent it recorded, and build the rank activity from it against the StubServer. rankList
 * waits until the adapter holds five rows, then lays the list out at 1080×1920 so rows get view
 * holders; text reads one row's TextView. startServer must run before any activity is built,
 * because it resets the static host settings from the stock.server property. MarketPlaceTest
 * reuses rankList and text.
 */
package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.stock.R;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.market.ui.activity.MarketChangeTopCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The A-share rank list (MarketChangeTopCompanyActivity) as the launcher opens it: gainers by change rate, the turnover list by turnover rate. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class CompanyRankTest {

    /**
     * Sleeping on the test thread gives network threads real time to answer; idleFor then advances
     * the main looper's clock by 50 ms so the callbacks they posted run.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** The page the intent opens, once the stand-in's first page is shown. */
    static RecyclerView rankList(Intent intent) throws Exception {
        MarketChangeTopCompanyActivity page = Robolectric.buildActivity(MarketChangeTopCompanyActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recVi_market_change_top_company);
        // Runs up to 600 rounds of about 50 ms each, roughly 30 s, stopping once five rows are in
        // the adapter. If they never come, it returns anyway and the caller's count check fails.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 5; i++) {
            idle();
        }
        // Until the list is measured and laid out, no rows are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException when the position has no bound holder, for example a row
        // below the 1920-pixel layout.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void startServer() throws Exception {
        // The property alone is not enough: SERVER_HOST and isHttps are static values derived
        // earlier, so both are recomputed from it here.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
    }

    @Test
    public void theGainersListIsSortedByChangeRate() throws Exception {
        startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The third argument selects the list (0 here, 2 in the turnover test); the launcher
        // starts it from the given activity, whose shadow records the intent.
        StockDetailLauncher.getInstance().openCnRankList(activity, 0, 0, "涨幅榜");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketChangeTopCompanyActivity.class.getName(), intent.getComponent().getClassName());

        RecyclerView list = rankList(intent);
        assertEquals(5, list.getAdapter().getItemCount());
        // the market tab's gainers, highest change rate first
        assertEquals("招商银行", text(list, 0, R.id.name_tv));
        assertEquals("+3.63%", text(list, 0, R.id.rate_tv));
        assertEquals("平安银行", text(list, 1, R.id.name_tv));

        // a row opens the stock's detail page
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's click starts the detail page through the application context, so the intent is
        // read from the application's shadow, not the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), detail.getComponent().getClassName());
        // The extra itself is the failure message, so a missing code shows what was sent instead.
        assertTrue(detail.getStringExtra("key_skip_param"), detail.getStringExtra("key_skip_param").contains("SH600036"));
    }

    @Test
    public void theTurnoverListShowsAndRanksTheTurnoverRate() throws Exception {
        startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Same launcher call with 2 as the third argument, which opens the turnover list.
        StockDetailLauncher.getInstance().openCnRankList(activity, 0, 2, "换手率榜");
        RecyclerView list = rankList(shadowOf(activity).getNextStartedActivity());
        // the day's volume over the float shares, highest first
        assertEquals("贵州茅台", text(list, 0, R.id.name_tv));
        assertEquals("0.70%", text(list, 0, R.id.rate_tv));
        assertEquals("五粮液", text(list, 1, R.id.name_tv));
        // Position 4 is the fifth and last row, so all five rows must be laid out within the
        // 1920-pixel height.
        assertEquals("招商银行", text(list, 4, R.id.name_tv));
    }
}
