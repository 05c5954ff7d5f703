/*
 * Shows one US ETF category's page in a bare FragmentActivity and checks the first ETF's name, tag
 * and price as served by StubServer. The fragment is built through newInstance with a category
 * key. The helper open attaches the fragment, waits for rows and lays the list out, so the test
 * must point the app at the server before calling it.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.fragment.USMarketEtfListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A US ETF category's page (as the ETF list screen shows it per tab): the stand-in server's ETFs of that category. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EtfListTest {

    /**
     * Returns the list even when fewer than two rows arrive within 100 rounds (about 5 seconds).
     * The caller's text() calls then fail on a missing view holder.
     */
    private static RecyclerView open(String categoryKey) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, USMarketEtfListFragment.newInstance(categoryKey)).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_etf_list_sub);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCategoryShowsItsEtfsFromTheServer() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The key "12" is handed unchanged to newInstance, and the three assertions read position
        // 0 of the resulting list.
        RecyclerView list = open("12");
        assertEquals("Invesco QQQ", text(list, 0, R.id.tv_etf_name));
        assertEquals("QQQ", text(list, 0, R.id.tv_etf_tag));
        assertEquals("475.33", text(list, 0, R.id.tv_etf_price));
    }
}
