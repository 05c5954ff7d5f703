/*
 * Checks that the US ETF list screen's title-bar button opens the filter page, which loads its
 * option rows from the stub server, and that the filter page's title-bar button opens the filtered
 * list with the chosen ranges as JSON. The test runs in one fixed order: point the app at the
 * server, press the first button, build the started filter page, wait for its adapter to fill, lay
 * it out, then press the second button.
 */
package com.selroza.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListMainActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.quotes.ui.activity.USMarketEtfFilterActivity;
import com.selroza.market.quotes.ui.activity.USMarketEtfFilterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The US ETF screen's filter button (route etf_filter): the filter page with the server's ranges, whose "完成" opens the filtered list with them. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class EtfFilterTest {

    @Test
    public void theFilterButtonOpensTheFilterPageWithTheServersRanges() throws Exception {
        // The static host and scheme fields are derived again from the new property; without this
        // they keep whatever they held before the property was set.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        USMarketEtfListMainActivity etfs = Robolectric.buildActivity(USMarketEtfListMainActivity.class).setup().get();
        AppContextUtils.setAppContext(etfs.getApplication()); // the router starts screens from it
        ((ViewGroup) etfs.findViewById(R.id.title_bar_right_ll)).getChildAt(0).performClick();
        // The next started activity is read from the application's shadow because the router
        // starts screens from the application context.
        Intent next = shadowOf(etfs.getApplication()).getNextStartedActivity();
        assertEquals(USMarketEtfFilterActivity.class.getName(), next.getComponent().getClassName());

        USMarketEtfFilterActivity filter = Robolectric.buildActivity(USMarketEtfFilterActivity.class, next).setup().get();
        RecyclerView options = filter.findViewById(R.id.etf_filter_rv);
        // The loop waits at most 200 rounds of 50 ms, about 10 seconds. The sleep gives the server
        // response time to arrive, and each idle runs the main-thread callbacks that fill the
        // adapter.
        for (int i = 0; i < 200 && options.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(options.getAdapter().getItemCount() > 0);
        // after the two ranges, a category's row: its choices all / in it / not in it
        options.measure(1080, 1920);
        // RecyclerView creates view holders only during layout, so without measure and layout the
        // lookup at position 2 returns null.
        options.layout(0, 0, 1080, 1920);
        View choose = options.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("是", ((TextView) choose.findViewById(R.id.tvYes)).getText().toString());

        // "完成": the list page gets the ranges as JSON, the price range spanning today's ETFs (475.33 to 504.86)
        ((ViewGroup) filter.findViewById(R.id.title_bar_right_ll)).getChildAt(0).performClick();
        Intent list = shadowOf(filter).getNextStartedActivity();
        assertEquals(USMarketEtfFilterListActivity.class.getName(), list.getComponent().getClassName());
        // The value of whichever extra the key set gives first is read, so the key name is not
        // needed; this holds only while the intent carries that one extra.
        String sent = list.getExtras().getString(list.getExtras().keySet().iterator().next());
        // The lower end 475.33 contains "475", but the upper end 504.86 passes only if the JSON
        // writes it with "505" in it, for example rounded up.
        assertTrue(sent, sent.contains("价格") && sent.contains("475") && sent.contains("505"));
    }
}
