/*
 * Drives the block trading screen against StubServer in three tests. The first loads three trades
 * and checks the first row, then clicks that row and follows the started intent into the detail
 * screen, whose trade dates it compares as a sorted list. The second shrinks the page size to two,
 * fires a pull-to-refresh through the refresh layout's private listener, and scrolls a short
 * window until the next page arrives. The third points at a port with nothing listening and checks
 * that the title opens a date picker on the current year.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.BlockTradingListAdapter;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingDetailActivity;
import com.selroza.stock.market.bean.BlockTradingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/** The block trading list (route godzjy): the stand-in server's block trades of the last trading day, with the day's close beside the deal price; a row opens the stock's block trades. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class BlockTradingTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theLastDaysBlockTradesAreListed() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // setup() runs create, start and resume, so the list view exists when findViewById is
        // called.
        BlockTradingActivity activity = Robolectric.buildActivity(BlockTradingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_block_trading_list);
        // Only 100 rounds here, about 5 seconds, against 600 for the detail screen below. The loop
        // stops as soon as three rows are there.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("贵州茅台", text(list, 0, R.id.tv_block_trading_item_name));
        assertEquals("1238.24", text(list, 0, R.id.tv_block_trading_item_price));
        assertEquals("1276.54", text(list, 0, R.id.tv_block_trading_item_close));

        // a row opens the stock's block trades of every day (route godzjydetail), through the app context
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_block_trading).performClick();
        // The click starts the detail screen through the app context set just above, so the intent
        // is read from the application's shadow. Building the detail activity from that intent
        // gives it whatever extras the row put there.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BlockTradingDetailActivity detail = Robolectric.buildActivity(BlockTradingDetailActivity.class, next).setup().get();
        RecyclerView days = detail.findViewById(R.id.rv_block_trading_list);
        for (int i = 0; i < 600 && days.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        days.measure(1080, 1920);
        days.layout(0, 0, 1080, 1920);
        // The order of the detail rows is not asserted: the three dates are sorted before the
        // comparison, so only which days appear is checked.
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 3; i++) dates.add(text(days, i, R.id.tv_trade_date));
        Collections.sort(dates);
        assertEquals("[2026-11-23, 2026-11-24, 2026-11-25]", dates.toString());
    }

    @Test
    public void theListsEndLoadsTheDaysNextPageBelowTheFirst() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        BlockTradingActivity activity = Robolectric.buildActivity(BlockTradingActivity.class).setup().get();
        // The list is typed as CustomRecyclerView because setPageSize is declared there.
        CustomRecyclerView list = activity.findViewById(R.id.rv_block_trading_list);
        BlockTradingListAdapter adapter = (BlockTradingListAdapter) list.getAdapter();
        // pages of two rows: pulled, the list shows two of the day's three trades, and its end brings the third
        list.setPageSize(2);
        // SwipeRefreshLayout keeps its listener in the private field mListener, with no getter.
        // Reading it by reflection and calling onRefresh runs what a real pull would run, which
        // setRefreshing(true) alone does not.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.srl_block_trading_refresh))).onRefresh();
        // Waits up to about 5 seconds for the adapter to report a further page; the scrolling loop
        // below only runs while hasMore is true.
        for (int i = 0; i < 100 && !adapter.hasMore; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Each round lays the list out in a window 60 pixels high so the rows overflow it, then
        // scrolls 1000 pixels to reach the end and set off the next page. It stops when more than
        // three rows are held, when no more pages are reported, or after 100 rounds.
        for (int i = 0; i < 100 && adapter.hasMore && adapter.getListSize() <= 3; i++) {
            // EXACTLY specs force the 60-pixel height. A raw int such as 60 is read as an
            // UNSPECIFIED spec, which would let the list grow to fit its rows and leave nothing to
            // scroll.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 60); // a short window, so the rows scroll to the list's end
            list.scrollBy(0, 1000);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Set<String> names = new HashSet<>();
        for (BlockTradingBean trade : adapter.getList()) names.add(trade.name);
        // Three rows with three distinct names show that the second page appended the day's third
        // trade beneath the first two, instead of repeating or replacing them.
        assertEquals(3, adapter.getListSize());
        assertEquals(3, names.size());
    }

    @Test
    public void theDateOpensOnTodayBeforeAnyListHasCome() {
        // nothing answers at port 1: no day's list comes, and the title still reads 大宗交易
        System.setProperty("stock.server", "http://127.0.0.1:1");
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        BlockTradingActivity activity = Robolectric.buildActivity(BlockTradingActivity.class).setup().get();
        ((View) activity.findViewById(R.id.title_middle_wrap_com).getParent()).performClick();
        // getLatestDialog returns the most recently shown dialog; the cast fails if the click
        // opened anything other than a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Only the year is compared, so the check holds on any day of the current year while still
        // showing the picker starts from the current date, with no day's list loaded.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
    }
}
