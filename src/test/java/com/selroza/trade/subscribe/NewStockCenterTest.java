/*
 * Drives the new-share centre and its follow-on pages against the stub server: the offerings tab,
 * the subscribing page and its time-of-day rule, the records and allocation-number pages, today's
 * and past subscriptions, and the reminder switch. Every test starts signed in through setUp, and
 * tearDown signs out and resets stock.server. Tests that need a broker session wrap their body in
 * brokerSignedIn and brokerSignedOut. Server time is steered through TradeHandlers.clock and put
 * back to Date::new in finally. The local waitFor pumps the main looper so asynchronous loads can
 * finish.
 */
package com.selroza.trade.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeTests;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.ui.activity.BuyNewDetailActivity;
import com.selroza.trade.subscribe.ui.activity.BuyNewRecordActivity;
import com.selroza.trade.subscribe.ui.activity.BuyNewSettingActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockCenterActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockSubscribeActivity;
import com.selroza.trade.subscribe.ui.activity.SubscribeAllocationCodeDetailActivity;
import com.selroza.trade.subscribe.ui.activity.TransactionHistorySubscribeActivity;
import com.selroza.trade.subscribe.ui.activity.TransactionTodaySubscribeActivity;
import com.selroza.trade.subscribe.ui.view.SubscribeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/**
 * New-share centre (opened from the hs account's "more" page): its first tab lists the offerings
 * the stand-in has open for subscription today; one tapped opens the subscribing page, which subscribes in the day's hours.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class NewStockCenterTest {

    @Before
    public void setUp() {
        // Called for its side effects only; the activity it returns is not kept.
        TradeTests.serveSignedIn();
    }

    @After
    public void tearDown() {
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        // Points the app at the stub server again, so the next test starts from the same base URL.
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    @Test
    public void theSubscribeTabListsTodaysOfferings() throws Exception {
        NewStockCenterActivity page = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rlv_new_stock_center_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        list.measure(0, 0);
        // Measures and lays the list out at 1080x1920 so that a view holder exists for position 0
        // before it is looked up.
        list.layout(0, 0, 1080, 1920);
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.record_title);
        assertEquals("新川科技 732001", first.getText().toString());
        // the awaiting-listing and listed tabs: none of the offerings is there yet
        waitFor(() -> TradeTests.screen(page.getWindow().getDecorView()).split("暂无数据", -1).length == 3);
    }

    /** The page made anew by the system (a turn of the screen) keeps each tab's own column titles. */
    @Test
    public void eachTabKeepsItsTitlesWhenThePageIsMadeAnew() throws Exception {
        // recreate() destroys the page and builds it again, as a configuration change would, so
        // the rebuilt page must show the column titles again.
        NewStockCenterActivity page = Robolectric.buildActivity(NewStockCenterActivity.class).setup().recreate().get();
        waitFor(() -> TradeTests.screen(page.getWindow().getDecorView()).contains("|中签率|")
                && TradeTests.screen(page.getWindow().getDecorView()).contains("|每中1签获利|"));
    }

    @Test
    public void anOfferingTappedIsSubscribedOnlyInTheSubscribingHours() throws Exception {
        Activity from = TradeTests.brokerSignedIn();
        // The handlers' state is kept so its clock can be moved for the hours check and restored
        // in finally.
        TradeHandlers trade = (TradeHandlers) StubServer.start().state.get("Trade");
        Calendar at = Calendar.getInstance();
        LoginUtils.setLoggedIn(LoginUtils.hasPin()); // as the my tab sets it when it shows
        try {
            NewStockCenterActivity centre = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) centre.findViewById(R.id.rlv_new_stock_center_item);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
            TradeTests.row(list, 0).performClick();
            // Tapping the first offering fires an intent from the centre, and the subscribing page
            // is built from that intent.
            Intent opened = TradeTests.started(centre);
            NewStockSubscribeActivity page = Robolectric.buildActivity(NewStockSubscribeActivity.class, opened).setup().get();
            final ViewGroup items = (ViewGroup) page.findViewById(R.id.ll_new_stock_subscribe);
            // The subscribing page adds one child view per offering once the data loads, so the
            // checks below wait for the first one.
            waitFor(() -> items.getChildCount() > 0);
            // an offering with a limit is chosen, and its box shows it ticked (a tap takes it off)
            assertTrue(((CheckBox) items.getChildAt(0).findViewById(R.id.cb_new_stock_subscribe)).isChecked());
            // 12000 at most in units of 1000: one unit less; the second offering (when not subscribed yet) is left out
            items.getChildAt(0).findViewById(R.id.iv_subscribe_amount_minus).performClick();
            // The second box is tapped only when that row exists, so the order holds just the
            // first offering.
            if (items.getChildCount() > 1) items.getChildAt(1).findViewById(R.id.cb_new_stock_subscribe).performClick();

            // 16:00 is outside the subscribing hours. The clock reads the Calendar on each call,
            // so a later at.set() moves the server's time without setting the clock again.
            at.set(Calendar.HOUR_OF_DAY, 16);
            trade.clock = at::getTime;
            page.findViewById(R.id.tv_new_stock_subscribe_buy).performClick();
            waitFor(() -> "今日申购已结束".equals(ShadowToast.getTextOfLatestToast()));
            // Outside the hours the submit ends in the toast alone, with no SubscribeDialog
            // opened.
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof SubscribeDialog));

            // 10:00 lies inside the hours, and the same Calendar now gives the server that time.
            at.set(Calendar.HOUR_OF_DAY, 10);
            page.findViewById(R.id.tv_new_stock_subscribe_buy).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
            Dialog shown = ShadowDialog.getLatestDialog();
            // The confirmation's rows are the children of the first view in the dialog's content
            // frame; child 1 is the line for the first offering.
            ViewGroup rows = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            // 12000 less the one 1000-share unit taken off by the minus tap gives 11000.
            assertEquals("新川科技  732001  11000", ((TextView) rows.getChildAt(1)).getText().toString());
        } finally {
            // Restored even on failure, because otherwise the lambda would keep giving 10:00 to
            // later requests.
            trade.clock = Date::new;
            LoginUtils.setLoggedIn(false);
            TradeTests.brokerSignedOut(from);
        }
    }

    /** The brokers' list failed once: the tap on 申购 loads it again and the offerings' limits with it. */
    @Test
    public void aFailedBrokerListIsFollowedByTheLimitsAtTheTapOnBuy() throws Exception {
        Activity from = TradeTests.brokerSignedIn();
        StubServer server = StubServer.start();
        TradeHandlers trade = (TradeHandlers) server.state.get("Trade");
        // The original handler is kept so the wrapper can call it and finally can reinstall it.
        StubServer.Handler brokers = server.handler("/trade/hs/brokerageList");
        final boolean[] failed = {false};
        // The first call answers with a failure body and flips failed[0]; every later call is
        // passed to the original handler.
        server.on("/trade/hs/brokerageList", r -> {
            if (failed[0]) return brokers.handle(r);
            failed[0] = true;
            return "{\"code\":\"-1\",\"success\":false,\"msg\":\"系统繁忙\"}";
        });
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 10);
        trade.clock = at::getTime;
        LoginUtils.setLoggedIn(LoginUtils.hasPin());
        try {
            // Built without an extra intent, so the page starts its own broker list load at setup.
            NewStockSubscribeActivity page = Robolectric.buildActivity(NewStockSubscribeActivity.class).setup().get();
            // brokerageListTask is read by reflection so the wait lasts until the failed load has
            // finished, not just until the failure was served.
            java.lang.reflect.Field task = NewStockSubscribeActivity.class.getDeclaredField("brokerageListTask");
            task.setAccessible(true);
            waitFor(() -> failed[0] && ((AsyncTask<?, ?, ?>) task.get(page)).getStatus() == AsyncTask.Status.FINISHED);
            final ViewGroup items = (ViewGroup) page.findViewById(R.id.ll_new_stock_subscribe);
            // With the broker list failed, no offering rows are built.
            assertEquals(0, items.getChildCount());
            page.findViewById(R.id.tv_new_stock_subscribe_buy).performClick();
            // Rows appearing after the tap show that the broker list was loaded again and the
            // limits came with it.
            waitFor(() -> items.getChildCount() > 0);
        } finally {
            // Reinstalls the original handler so later tests do not meet the failing wrapper.
            server.on("/trade/hs/brokerageList", brokers);
            trade.clock = Date::new;
            LoginUtils.setLoggedIn(false);
            TradeTests.brokerSignedOut(from);
        }
    }

    @Test
    public void aSubscriptionShowsInTheRecordsWithItsNumbers() throws Exception {
        Activity from = TradeTests.brokerSignedIn();
        LoginUtils.setLoggedIn(LoginUtils.hasPin());
        try {
            // Subscribes 1000 shares of 301001 through TradeTask directly, so the record exists
            // before any page opens.
            subscribe(from, "301001", "1000");
            NewStockCenterActivity centre = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
            // The records entry is tapped only after the centre reports a default brokerage.
            waitFor(() -> TradeAccountHelper.getDefaultBrokerage(centre) != null);
            TradeTests.tap(centre, "打新记录");
            Activity records = Robolectric.buildActivity(BuyNewRecordActivity.class, TradeTests.started(centre)).setup().get();
            final RecyclerView list = (RecyclerView) records.findViewById(R.id.recVi_buy_new_record);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
            View row = TradeTests.row(list, 0);
            assertTrue(TradeTests.screen(row).startsWith("远航股份 301001|"));
            row.performClick();
            Activity detail = Robolectric.buildActivity(BuyNewDetailActivity.class, TradeTests.started(records)).setup().get();
            // 1000 shares in units of 500: two numbers
            waitFor(() -> TradeTests.screen(detail.getWindow().getDecorView()).contains("配号数量|2|"));
            assertTrue(TradeTests.screen(detail.getWindow().getDecorView()).contains("申购股数|1000|"));
        } finally {
            LoginUtils.setLoggedIn(false);
            TradeTests.brokerSignedOut(from);
        }
    }

    @Test
    public void todaysSubscriptionsOpenTheirNumbers() throws Exception {
        Activity from = TradeTests.brokerSignedIn();
        try {
            subscribe(from, "301001", "1000");
            // the account query page opens it with a plain intent (for the brokers that subscribe)
            Activity today = Robolectric.buildActivity(TransactionTodaySubscribeActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) today.findViewById(R.id.rlv_transaction_today_subscribe_list);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
            View row = TradeTests.row(list, 0);
            // The title is "name code": split on the space, index 0 is the name and index 1 is the
            // code, reused below for the "name(code)" cell.
            String[] title = TradeTests.text(row, R.id.record_title).split(" ");
            row.performClick();
            Activity numbers = Robolectric.buildActivity(SubscribeAllocationCodeDetailActivity.class, TradeTests.started(today)).setup().get();
            View code = numbers.findViewById(R.id.kv_allocation_code_info);
            // the numbers the stand-in assigned at the subscription
            waitFor(() -> TradeTests.screen(code).matches(".*\\|1000\\d{5}\\|"));
            assertTrue(TradeTests.screen(numbers.getWindow().getDecorView()).contains("|" + title[0] + "(" + title[1] + ")|"));

            // the past subscriptions (by default the week up to yesterday) leave today's out
            Activity history = Robolectric.buildActivity(TransactionHistorySubscribeActivity.class).setup().get();
            waitFor(() -> TradeTests.screen(history.getWindow().getDecorView()).contains("该时间段内无历史申购记录"));
        } finally {
            TradeTests.brokerSignedOut(from);
        }
    }

    @Test
    public void theReminderSettingIsKeptByTheServer() throws Exception {
        LoginUtils.setLoggedIn(LoginUtils.hasPin());
        try {
            NewStockCenterActivity centre = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
            centre.findViewById(R.id.ll_new_stock_center_notice).performClick();
            Intent opened = TradeTests.started(centre);
            BuyNewSettingActivity page = Robolectric.buildActivity(BuyNewSettingActivity.class, opened).setup().get();
            CompoundButton remind = (CompoundButton) page.findViewById(R.id.switch_notice);
            // the page keeps the server's state on the device once loaded
            final SharedPreferences kept = page.getSharedPreferences("trade_account", Context.MODE_PRIVATE);
            // remindState shows up in the preferences only after the page has stored the server's
            // state, so its presence marks the load as done.
            waitFor(() -> kept.contains("remindState"));
            boolean was = remind.isChecked();
            remind.performClick();
            // The expected stored value is chosen from the switch's state before the tap: "1" if
            // it was on, "0" if it was off.
            waitFor(() -> kept.getString("remindState", "").equals(was ? "1" : "0"));
            // A second page built from the same intent must show the toggled state, which it
            // cannot take from the first page's views.
            BuyNewSettingActivity again = Robolectric.buildActivity(BuyNewSettingActivity.class, opened).setup().get();
            CompoundButton shown = (CompoundButton) again.findViewById(R.id.switch_notice);
            waitFor(() -> shown.isChecked() != was);
        } finally {
            LoginUtils.setLoggedIn(false);
        }
    }

    /** Subscribes the broker account to an offering on the stand-in, once (as the subscribing page sends it). */
    private static void subscribe(Activity from, String code, String qty) throws Exception {
        // The flag is an array so the anonymous task can set it.
        final boolean[] done = {false};
        new TradeTask<BaseBean>(from, false, "trade/subscribe/submit", BaseBean.class) {
            {
                // The instance initialiser adds the ipoList JSON before exec() sends the request.
                put("ipoList", "[{\"secuCode\":\"" + code + "\",\"orderQty\":\"" + qty + "\"}]");
            }

            @Override
            protected void onSuccessResult(BaseBean result) {
                done[0] = true;
            }

            @Override
            protected void onFailureResult(String failure, String message) {
                // Only failure code "-15" counts as done; any other failure leaves done false, and
                // the wait below then fails when it times out.
                done[0] = "-15".equals(failure);
            }
        }.exec();
        waitFor(() -> done[0]);
    }

    /**
     * Polls up to 3000 times, idling the main looper and sleeping 10 ms each round, so about 30 s
     * at most. The final assertTrue checks the condition once more, so a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            // Idling runs the work posted to the main thread, such as task callbacks, which would
            // otherwise not run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
