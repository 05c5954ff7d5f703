package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.HKMarketChangeTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.selroza.stock.app.OnScreen;

import stubserver.StubServer;

/** The HK rank list (route hk_rank): the losers list by change rate, re-sorted by price when the user taps the price column. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class HkRankListTest {

    /** The name in row position, once it is the expected one (or the wait is over). */
    private static String name(RecyclerView list, int position, String expected) throws Exception {
        String shown = null;
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            shown = row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_item_name)).getText().toString();
        }
        return shown;
    }

    @Test
    public void tappingThePriceColumnSortsByPrice() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKMarketChangeTopActivity.class)
                .putExtra("key_skip_param", "{\"p\":\"1\"}");
        HKMarketChangeTopActivity activity = Robolectric.buildActivity(HKMarketChangeTopActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recVi_market_top_industry_detail);

        // the losers: the biggest fall first
        assertEquals("腾讯控股", name(list, 0, "腾讯控股"));
        assertEquals("中国平安", name(list, 1, "中国平安"));
        OnScreen.layOut(activity); // the rows and the sort headers are on the screen
        OnScreen.assertShown(activity, list.getChildAt(0));
        OnScreen.assertShown(activity, activity.findViewById(R.id.ll_hk_market_price_up_down));

        activity.findViewById(R.id.ll_hk_market_price_up_down).performClick(); // price, highest first
        assertEquals("汇丰控股", name(list, 1, "汇丰控股"));
        assertEquals("招商银行", name(list, 3, "招商银行"));
    }
}
