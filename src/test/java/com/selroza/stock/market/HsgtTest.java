/*
 * One test opens HSHKTongActivity against the StubServer, waits for its first tab's list, then
 * follows the row and "more" clicks to the activities they start. shown polls until the list
 * exists and holds n rows, and text reads a laid-out row's TextView. The server host settings are
 * recomputed from the stock.server property before any activity is built.
 */
package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.R;
import com.selroza.stock.market.ui.activity.HSHKTongActivity;
import com.selroza.stock.market.ui.activity.HistoryFundsActivity;
import com.selroza.stock.market.ui.activity.StockTradeDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** 沪深港通 (route hsgt): the 沪股通 tab shows the channel's net flow of the day and its stocks, most traded first. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class HsgtTest {

    /** The list once it holds n rows, laid out. */
    private static RecyclerView shown(android.app.Activity page, int id, int n) throws InterruptedException {
        // The list starts null because the fragment holding it may not have created its view yet,
        // so it is looked up again each round.
        RecyclerView list = null;
        // Runs up to 600 rounds of 50 ms, about 30 s. If the list never appears, the measure below
        // throws NullPointerException.
        for (int i = 0; i < 600 && (list == null || list.getAdapter().getItemCount() < n); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list = page.findViewById(id);
        }
        // Laying out at 1080×1920 binds view holders for the visible rows, which text needs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theNorthboundTabListsTheFlowAndTheMostTradedStocks() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        HSHKTongActivity activity = Robolectric.buildActivity(HSHKTongActivity.class).setup().visible().get();
        // Four rows are expected: a header at position 0 and three stocks.
        RecyclerView list = shown(activity, R.id.fragment_h_s_hk_custom_recycler_view, 4);

        // the header (the day's net flow of the SH stocks: buys less sells), then the three SH stocks
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("资金流入", text(list, 0, R.id.tv_hs_hk_header_1_type));
        assertEquals("105.57亿", text(list, 0, R.id.tv_hs_hk_header_1));
        assertEquals("贵州茅台", text(list, 1, R.id.tv_hs_hk_title));
        assertEquals("112.97", text(list, 1, R.id.tv_hs_hk_total));
        assertEquals("中国平安", text(list, 2, R.id.tv_hs_hk_title));

        // a stock opens its recent trading days, "more" the channel's daily funds
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_hs_hk_content).performClick();
        // The click starts through the application context, so the application's shadow records
        // the intent.
        Intent days = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockTradeDataActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("沪股通", days.getStringExtra("title"));
        // The daily list is built from the recorded intent. Its row at position 1 must show the
        // same total as the stock's row on the tab.
        RecyclerView dayList = shown(Robolectric.buildActivity(StockTradeDataActivity.class, days).setup().get(), R.id.stock_data_custom_recycler_view, 3);
        assertEquals("112.97", text(dayList, 1, R.id.tv_hs_stock_total));
        // The "more" button sits in the header row at position 0.
        TextView more = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hs_hk_more_button);
        assertTrue(more.length() > 0); // a word to tap
        more.performClick();
        Intent funds = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryFundsActivity.class.getName(), funds.getComponent().getClassName());
        // The funds page receives the channel through its marketType extra.
        assertEquals("sse_north", funds.getStringExtra("marketType"));
    }
}
