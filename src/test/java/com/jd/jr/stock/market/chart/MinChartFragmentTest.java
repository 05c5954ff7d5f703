/*
 * Hosts ChartMinNewFragment in a bare FragmentActivity after pointing AppConstants at a
 * StubServer. The fragment is opened for an A-share with the isShowFive and isShowAvg flags on.
 * The test polls the main looper until both the minute chart and the tick list have data, then
 * checks their sizes and that the five-level sell view is in the layout.
 */
package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The detail page's minute tab: the day's minutes and the trade ticks beside them come from the stand-in server. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MinChartFragmentTest {

    @Test
    public void theDayOfMinutesAndItsTradesAreShown() throws Exception {
        // The server property is set before SERVER_HOST and isHttps are recomputed, so the
        // fragment's requests go to this server.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("stockUnicode", "CN-SH600519");
        args.putString("stockType", "0");
        args.putString("stockArea", "CN");
        args.putBoolean("isShowFive", true);
        args.putBoolean("isShowAvg", true);
        ChartMinNewFragment fragment = ChartMinNewFragment.newMinInstance(args, "分时");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MinChartView chart = (MinChartView) fragment.getView().findViewById(R.id.minchart_view);
        ListView trades = null;
        // trades is only asked for its adapter once it is non-null, because the condition
        // short-circuits. The loop waits for both sources, since the minutes and the ticks load
        // separately.
        for (int i = 0; i < 100 && (chart.getItemCount() == 0 || trades == null || trades.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            // The tick list is found under the id recyclerView and cast to ListView, and it is
            // looked up each pass until the view is there.
            trades = (ListView) fragment.getView().findViewById(R.id.recyclerView);
            Thread.sleep(50);
        }

        assertEquals(241, chart.getItemCount()); // 09:30-11:30 and 13:00-15:00, a point a minute
        assertEquals(16, trades.getAdapter().getCount()); // the newest page of ticks
        assertTrue(fragment.getView().findViewById(R.id.sellView1) != null);
    }
}
