/*
 * Opens the US index component-stock activity for one index code against StubServer and checks the
 * list it fills: three rows, with the first row's name and signed change rate and the last row's
 * name. The static server settings are re-pointed first, then the activity is built, then the test
 * polls until three rows are there, and only then lays the list out to read the rows.
 */
package com.jd.jr.stock.market.detail.us;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.us.ui.activity.USStockIndexMoreComponentStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A US index's component stocks (the detail page's "查看更多"): the index market's stocks, best change rate first. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ComponentStocksTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theIndexsStocksAreListedByChangeRate() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The index code goes in as the "stockCode" extra, so it has to be on the intent before
        // the activity is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USStockIndexMoreComponentStockActivity.class)
                .putExtra("stockCode", "US-DJI");
        USStockIndexMoreComponentStockActivity activity = Robolectric.buildActivity(USStockIndexMoreComponentStockActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // At most 600 rounds of 50 ms, about 30 seconds. Each sleep gives the response time to
        // arrive, and idleMainLooper runs the queued main-thread work that fills the adapter. The
        // loop ends early once there are three rows.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // RecyclerView binds view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null in text().
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Microsoft", text(list, 0, R.id.tv_component_name));
        assertEquals("+3.28%", text(list, 0, R.id.tv_component_range));
        assertEquals("Tesla", text(list, 2, R.id.tv_component_name));
    }
}
