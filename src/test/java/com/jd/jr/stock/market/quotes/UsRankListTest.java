package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketChangeTopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.selroza.stock.app.OnScreen;

import stubserver.StubServer;

/** The US rank list (route gousranklist): the stand-in server's US quotes by change rate, re-sorted when the user taps the column. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class UsRankListTest {

    private static String firstName(RecyclerView list, String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            if (row != null && expected.equals(((TextView) row.itemView.findViewById(R.id.tv_market_single_stock_item_name)).getText().toString())) break;
            Thread.sleep(50);
        }
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_market_single_stock_item_name)).getText().toString();
    }

    @Test
    public void tappingTheChangeColumnReversesTheOrder() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USMarketChangeTopListActivity.class)
                .putExtra("key_skip_param", "{\"p\":\"1\",\"n\":\"热门\"}");
        USMarketChangeTopListActivity activity = Robolectric.buildActivity(USMarketChangeTopListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recVi_market_change_top_company);

        assertEquals("Microsoft", firstName(list, "Microsoft")); // the biggest gain first
        assertEquals(5, list.getAdapter().getItemCount());
        OnScreen.layOut(activity); // the first row's price and change, and the change header, are on the screen
        OnScreen.assertShown(activity, list.getChildAt(0).findViewById(R.id.tv_market_single_stock_item_price));
        OnScreen.assertShown(activity, list.getChildAt(0).findViewById(R.id.tv_market_single_stock_item_change_rate));
        OnScreen.assertShown(activity, activity.findViewById(R.id.tv_market_change_behind_up_down));
        // under the name, the exchange the summary names (exchCode)
        assertEquals("NASDAQ", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_market_single_stock_item_code)).getText().toString());

        activity.findViewById(R.id.change_layout).performClick(); // change rate, rising order
        assertEquals("Tesla", firstName(list, "Tesla"));
    }
}
