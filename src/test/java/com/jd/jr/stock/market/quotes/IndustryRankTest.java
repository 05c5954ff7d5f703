/*
 * One Robolectric test opens the industry ranking with route extras against a StubServer and
 * checks its three rows, its first row and the first row after the change header is tapped. The
 * server property is set and the static host and scheme fields are recomputed before the activity
 * is built. first polls the list until row 0 shows the expected name, so both the initial load and
 * the re-sort after the tap are awaited the same way.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.MarketChangeTopIndustryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The leading-industry list (route gobklist): industries by their members' mean change, the order flipped from the header. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class IndustryRankTest {

    /**
     * Returns row 0's name after up to 100 rounds of 50 ms (about 5 s), whether or not it ever
     * matched, so assertEquals reports the actual name.
     */
    private static String first(RecyclerView list, String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            // The list is measured and laid out each round, because Robolectric binds no rows
            // until layout happens.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            if (row != null && expected.equals(((TextView) row.itemView.findViewById(R.id.tv_market_change_top_industry_item_name)).getText().toString())) break;
            Thread.sleep(50);
        }
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_market_change_top_industry_item_name)).getText().toString();
    }

    @Test
    public void industriesAreRankedByTheirMembersChange() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The extras are JSON; p and n are the values this page reads from key_skip_param.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketChangeTopIndustryActivity.class)
                .putExtra("key_skip_param", "{\"p\":\"2\",\"n\":\"领涨行业\"}");
        MarketChangeTopIndustryActivity activity = Robolectric.buildActivity(MarketChangeTopIndustryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recVi_market_top_industry_detail);

        assertEquals("银行", first(list, "银行"));
        // The row count is read only after the first row matched, by which point the load has
        // finished.
        assertEquals(3, list.getAdapter().getItemCount());
        // the change column's header, which the user taps to turn the order
        View header = activity.findViewById(R.id.ll_market_change_industry_header_up_down);
        // The header is measured at an exact 480 px width and an unspecified height, giving a
        // height that depends only on its own content.
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A header with zero height or an empty middle label could not be tapped by a user, even
        // if performClick still worked.
        assertTrue(header.getMeasuredHeight() > 0 && ((android.widget.TextView) activity.findViewById(R.id.tv_market_change_industry_header_middle)).length() > 0);
        header.performClick();
        // After the tap a different industry leads, which shows the order has turned.
        assertEquals("白酒", first(list, "白酒"));
    }
}
