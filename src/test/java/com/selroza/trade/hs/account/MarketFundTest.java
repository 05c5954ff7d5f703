package com.selroza.trade.hs.account;

import static org.junit.Assert.assertTrue;
import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.hs.account.activity.MarketFundActivity;
import com.selroza.trade.hs.account.fragment.MarketFundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Exchange-traded funds (from the hs "more" page): a tab per fund type, its funds sorted by the day's change or by price. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MarketFundTest {

    @Test
    public void theFirstTypesFundsAreSortedByChangeThenByPrice() throws Exception {
        Activity activity = serveSignedIn();
        try {
            FragmentActivity page = Robolectric.buildActivity(MarketFundActivity.class, new Intent(activity, MarketFundActivity.class)).setup().visible().get();
            waitFor(() -> page.getSupportFragmentManager().getFragments().size() > 0);
            View tab = fragment(page, MarketFundFragment.class).getView();
            RecyclerView list = tab.findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
            // the day's change falling: +1.26 %, +0.98 %, -1.99 %
            assertEquals("示例黄金ETF\n510003|5.630|+1.26%|", screen(row(list, 0)));
            assertEquals("样例红利ETF\n510002|2.950|-1.99%|", screen(row(list, 2)));
            // the price header: highest first, then (tapped again) lowest first
            tab.findViewById(R.id.ll_market_change_middle).performClick();
            tab.findViewById(R.id.ll_market_change_middle).performClick();
            waitFor(() -> screen(row(list, 0)).startsWith("样例红利ETF\n510002|2.950|"));
            assertEquals("示例300ETF\n510001|4.120|+0.98%|", screen(row(list, 1)));
        } finally {
            LoginUtils.exitLogin2(activity.getApplication(), null);
            System.setProperty("stock.server", stubserver.StubServer.start().baseUrl());
        }
    }
}
