/*
 * Opens three fund pages (general situation, dividend list, asset allocation) through their static
 * start methods from a plain activity. Each test builds the recorded intent with Robolectric and
 * checks rows that StubServer serves. Each test polls with await until the adapter holds the
 * expected number of rows, then reads row texts with text(). text() lays out the RecyclerView tall
 * enough to bind every row asked for. Before each test the server setting, SERVER_HOST and isHttps
 * are set again, because those statics are read at class load and other tests change them.
 */
package com.selroza.market.detail.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.detail.fund.ui.activity.FundAssetAllocationActivity;
import com.selroza.market.detail.fund.ui.activity.FundBonusSplitActivity;
import com.selroza.market.detail.fund.ui.activity.FundGeneralSituationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import stubserver.StubServer;

/** The fund profile's pages: its general situation (基金概况), dividend records (分红) and asset allocation (资产配置), from the stand-in server. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class FundSituationTest {

    /**
     * The activity each page is started from; its shadow hands over the started intent.
     */
    private Activity profile;

    @Before
    public void pointAtStandIn() {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        profile = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), then returns without failing; the
     * caller's count assertion reports any shortfall.
     */
    private static void await(int count, java.util.function.IntSupplier size) throws Exception {
        for (int i = 0; i < 200 && size.getAsInt() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(RecyclerView list, int position, int id) {
        // A RecyclerView only binds rows it has laid out, and findViewHolderForAdapterPosition
        // gives null for the others. The height leaves room for the highest row read, position 15.
        list.measure(1080, 19200);
        list.layout(0, 0, 1080, 19200);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void generalSituationShowsTheFundWithItsCumulativeNetAndManager() throws Exception {
        // Fund code, name and market go to the page as extras.
        FundGeneralSituationActivity.start(profile, "110011", "易方达中小盘", "CN");
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FundGeneralSituationActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_general_situation_id);
        await(16, () -> list.getAdapter().getItemCount());

        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("易方达中小盘", text(list, 0, android.R.id.text2));
        assertEquals("易方达基金", text(list, 11, android.R.id.text2));
        // the cumulative net adds the two dividends paid per share (0.08 + 0.05) to the unit net
        BigDecimal unit = new BigDecimal(text(list, 8, android.R.id.text2));
        // BigDecimal.equals also compares scale, so both nets must be shown with four decimals;
        // for example a unit net of 1.2345 and a cumulative net of 1.3645 give 0.1300.
        assertEquals(new BigDecimal("0.1300"), new BigDecimal(text(list, 9, android.R.id.text2)).subtract(unit));
        assertEquals("基金经理 王磊", text(list, 15, android.R.id.text1));
    }

    @Test
    public void dividendPageListsTheFundsDividendsNewestFirst() throws Exception {
        FundBonusSplitActivity.start(profile, "110011", "易方达中小盘", "CN", 0);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FundBonusSplitActivity.class, intent).setup().get();
        // Lets the page's startup work run before the list is looked up.
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(R.id.lv_bonus_list_id);
        await(2, () -> list.getAdapter().getCount());

        assertEquals(2, list.getAdapter().getCount());
        // Builds row 0 straight from the adapter, with no layout pass needed.
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("2026-06-16", ((TextView) first.findViewById(R.id.tv_dividend_date)).getText().toString());
        // The first row is the newest dividend; its value is shown with three decimals.
        assertEquals("0.080", ((TextView) first.findViewById(R.id.tv_dividend_value)).getText().toString());
    }

    @Test
    public void allocationShowsTheQuartersHoldingsAndTheirChangesAndFollowsTheTappedQuarter() throws Exception {
        // The last argument chooses quarter 4 as the first one shown.
        FundAssetAllocationActivity.start(profile, "110011", "易方达中小盘", "CN", "4");
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FundAssetAllocationActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_asset_allocation_id);
        await(8, () -> list.getAdapter().getItemCount());

        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("2026年第4季度", text(list, 0, android.R.id.text2));
        // equity, deposits and other assets share the whole of the assets
        double total = 0;
        for (int row = 1; row <= 3; row++) {
            // Strips everything up to the 亿元 amount and its spaces, and the percent sign; for
            // example "12.34亿元 45.6%" leaves 45.6.
            total += Double.parseDouble(text(list, row, android.R.id.text2).replaceAll(".*亿元\\s+|%", ""));
        }
        // A tolerance of 0.05 allows for rounding of the shown percentages.
        assertEquals(100, total, 0.05);
        assertEquals("十大重仓股", text(list, 4, android.R.id.text1));
        java.util.List<String> holdings = new java.util.ArrayList<>();
        // Rows 5 to 7 are the holdings under the 十大重仓股 header in row 4, each with its change
        // label.
        for (int row = 5; row < 8; row++) {
            holdings.add(text(list, row, android.R.id.text1));
        }
        // against quarter 3: Ping An Bank is new, fewer Moutai shares are held
        org.junit.Assert.assertTrue(holdings.toString(), holdings.contains("平安银行 新进") && holdings.contains("贵州茅台 减持"));

        // Tapping tv1 switches the page to the other quarter; the loop then waits until row 0
        // shows quarter 3.
        page.findViewById(R.id.tv1).performClick();
        for (int i = 0; i < 200 && !text(list, 0, android.R.id.text2).equals("2026年第3季度"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2026年第3季度", text(list, 0, android.R.id.text2));
    }
}
