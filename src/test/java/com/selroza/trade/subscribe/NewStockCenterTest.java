package com.selroza.trade.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeTests;
import com.selroza.trade.subscribe.ui.activity.NewStockCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * New-share centre (opened from the hs account's "more" page): its first tab lists the offerings
 * the stand-in has open for subscription today.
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

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
