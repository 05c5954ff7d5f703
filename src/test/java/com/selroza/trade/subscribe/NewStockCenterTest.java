package com.selroza.trade.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeTests;
import com.selroza.trade.subscribe.ui.activity.NewStockCenterActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockSubscribeActivity;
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
        TradeTests.serveSignedIn();
    }

    @After
    public void tearDown() {
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        System.clearProperty("stock.server");
    }

    @Test
    public void theSubscribeTabListsTodaysOfferings() throws Exception {
        NewStockCenterActivity page = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rlv_new_stock_center_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.record_title);
        assertEquals("新川科技 732001", first.getText().toString());
    }

    @Test
    public void anOfferingTappedIsSubscribedOnlyInTheSubscribingHours() throws Exception {
        Activity from = TradeTests.brokerSignedIn();
        TradeHandlers trade = (TradeHandlers) StubServer.start().state.get("Trade");
        Calendar at = Calendar.getInstance();
        LoginUtils.setLoggedIn(LoginUtils.hasPin()); // as the my tab sets it when it shows
        try {
            NewStockCenterActivity centre = Robolectric.buildActivity(NewStockCenterActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) centre.findViewById(R.id.rlv_new_stock_center_item);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
            TradeTests.row(list, 0).performClick();
            Intent opened = TradeTests.started(centre);
            NewStockSubscribeActivity page = Robolectric.buildActivity(NewStockSubscribeActivity.class, opened).setup().get();
            final ViewGroup items = (ViewGroup) page.findViewById(R.id.ll_new_stock_subscribe);
            waitFor(() -> items.getChildCount() == 2);
            // 12000 at most in units of 1000: one unit less; the second offering is left out
            items.getChildAt(0).findViewById(R.id.iv_subscribe_amount_minus).performClick();
            ((CheckBox) items.getChildAt(1).findViewById(R.id.cb_new_stock_subscribe)).setChecked(false);

            at.set(Calendar.HOUR_OF_DAY, 16);
            trade.clock = at::getTime;
            page.findViewById(R.id.tv_new_stock_subscribe_buy).performClick();
            waitFor(() -> "今日申购已结束".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof SubscribeDialog));

            at.set(Calendar.HOUR_OF_DAY, 10);
            page.findViewById(R.id.tv_new_stock_subscribe_buy).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
            Dialog shown = ShadowDialog.getLatestDialog();
            ViewGroup rows = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("新川科技  732001  11000", ((TextView) rows.getChildAt(1)).getText().toString());
        } finally {
            trade.clock = Date::new;
            LoginUtils.setLoggedIn(false);
            TradeTests.brokerSignedOut(from);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
