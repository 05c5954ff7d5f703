/*
 * Robolectric tests read the margin-trading list and a single stock's daily details from a
 * StubServer that @Before points the app at for every test. rows waits until the adapter's data
 * count reaches the expected number and asserts it exactly, then text and value read cells from
 * laid-out rows. The list test also picks a day in the date dialog and waits for the reload.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.MarginTradingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.MarginTradingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubserver.StubServer;

/** Margin trading (routes gorzrq, gorzrqdetail): the stand-in server's margin balances of the last day, and one stock's by day. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class MarginTradingTest {

    /**
     * JUnit runs this before each test, so every activity built afterwards sends its requests to a
     * fresh stub.
     */
    @Before
    public void pointAtStandInServer() {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
    }

    /**
     * Waits up to 600 rounds of 50 ms (about 30 s) for getListSize to reach count, lays the list
     * out so rows are bound, and then fails unless the size is exactly count.
     */
    private static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        for (int i = 0; i < 600 && ((AbstractRecyclerAdapter) list.getAdapter()).getListSize() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(count, ((AbstractRecyclerAdapter) list.getAdapter()).getListSize());
        return list;
    }

    /**
     * Returns an empty string, never null, so a header or loading row with no such view can be
     * compared safely inside polling loops.
     */
    private static String text(RecyclerView list, int position, int id) {
        // "" while the row is not (yet) laid out as that kind of row, as when a day's answer is still on its way
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : (TextView) holder.itemView.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * The column is a child index into the row's values layout; 0 is the first value shown.
     */
    private static String value(RecyclerView list, int position, int column) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) ((LinearLayout) row.findViewById(R.id.ll_margin_trade_values)).getChildAt(column)).getText().toString();
    }

    @Test
    public void theLastDaysStocksAreListedByMarginBalance() throws Exception {
        MarginTradingActivity activity = Robolectric.buildActivity(MarginTradingActivity.class).setup().get();
        // A list size of 5 counts only data entries: with row 0 as the header, the fifth stock
        // sits at position 5.
        RecyclerView list = rows(activity, R.id.margin_trade_custom_recycler_view, 5);

        // row 0 is the header with the day shown
        assertEquals("2026-11-25", text(list, 0, R.id.tv_margin_trade_date).replace("今日 ", ""));
        // and the markets' totals, shown as the server words them
        View sh = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.margin_trade_line2);
        // On the header's second line, text2 and text4 show two of that market's totals.
        assertEquals("123.15亿", ((TextView) sh.findViewById(R.id.margin_trade_text2)).getText().toString());
        assertEquals("125.57万", ((TextView) sh.findViewById(R.id.margin_trade_text4)).getText().toString());
        assertEquals("招商银行", text(list, 1, R.id.tv_margin_trade_name));
        // Row 1's first value column holds the balance of the top-listed stock.
        assertEquals("76.44亿", value(list, 1, 0));
        assertEquals("中国平安", text(list, 5, R.id.tv_margin_trade_name));

        // another day picked in the date dialog (the header's date) reloads that day's balances
        activity.showDatePicker();
        // ShadowDialog's latest dialog is the one just shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 10 is the eleventh month, which is why the
        // header check below expects 11 in the month field.
        picker.updateDate(2026, 10, 19);
        // Confirming the dialog triggers the new day's request.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the header shows the picked day at once; the rows follow when that day's answer arrives
        for (int i = 0; i < 600 && (!"2026-11-19".equals(text(list, 0, R.id.tv_margin_trade_date))
                || "招商银行".equals(text(list, 1, R.id.tv_margin_trade_name))); i++) {
            // The header changes at once, but the rows arrive later, so the loop also waits until
            // row 1 no longer shows the old day's first stock.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        // rows waits for the new day's data count and lays the list out again.
        list = rows(activity, R.id.margin_trade_custom_recycler_view, 5);
        assertEquals("2026-11-19", text(list, 0, R.id.tv_margin_trade_date));
        assertEquals("平安银行", text(list, 1, R.id.tv_margin_trade_name));
    }

    @Test
    public void theDetailsListOneStockByDay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarginTradingDetailsActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"gorzrqdetail\",\"p\":\"SH600519\",\"n\":\"贵州茅台\"}");
        // The intent carries no name, so this test depends only on the code in p.
        Activity activity = Robolectric.buildActivity(MarginTradingDetailsActivity.class, intent).setup().get();
        RecyclerView list = rows(activity, R.id.margin_trade_recycler_view, 5);

        // In the details list each row is one day, and the name column holds that day's date.
        assertEquals("2026-11-25", text(list, 0, R.id.tv_margin_trade_name));
        // Column 1 of the first day holds the second value shown for that day.
        assertEquals("29.56亿", value(list, 0, 1));
    }

    @Test
    public void theDetailsOpenedWithoutANameTitleTheirPageAlone() {
        // The extras lack n, so the page has no stock name to add to its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarginTradingDetailsActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"gorzrqdetail\",\"p\":\"SH600519\"}");
        Activity activity = Robolectric.buildActivity(MarginTradingDetailsActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches on contained text, ignoring case, so the next line checks
        // that the first match holds exactly the page title.
        activity.getWindow().getDecorView().findViewsWithText(found, "融资融券详情", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("融资融券详情", ((TextView) found.get(0)).getText().toString());
    }
}
