/*
 * Opens the AH ranking activity against StubServer, waits for its two rows, and checks both pairs.
 * For the first pair it checks the name, A price, H price and premium; for the second, the name
 * and premium. The premium ties the two prices together through an exchange rate, so the first
 * row's figures are enough to recompute its percentage.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.HKMarketAHTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The AH list (route ahlist): each A/H pair's premium of the A price over the H price in yuan, highest first. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class AhRankListTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void thePairsAreListedByTheirPremium() throws Exception {
        // The property and both static fields are set before the activity is built, so its first
        // request goes to StubServer.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKMarketAHTopActivity.class);
        HKMarketAHTopActivity activity = Robolectric.buildActivity(HKMarketAHTopActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recVi_market_top_industry_detail);
        // Waits at most 600 × 50 ms, about 30 seconds, for two rows, draining the main looper each
        // round so the response can reach the adapter.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        // 29.11 yuan against 23.25 HK$ at 0.92 yuan a HK$
        assertEquals("招商银行", text(list, 0, R.id.tv_item_name));
        assertEquals("29.11", text(list, 0, R.id.tv_item_a_price));
        // The H price is shown with three decimals, while the A price has two.
        assertEquals("23.250", text(list, 0, R.id.tv_item_h_price));
        // Worked number: 23.25 × 0.92 = 21.39 yuan, and 29.11 / 21.39 ≈ 1.3609, which is shown as
        // +36.09%.
        assertEquals("+36.09%", text(list, 0, R.id.tv_item_rate));
        assertEquals("中国平安", text(list, 1, R.id.tv_item_name));
        // The +1.24% below +36.09% confirms the rows are ordered by premium, highest first.
        assertEquals("+1.24%", text(list, 1, R.id.tv_item_rate));
    }
}
