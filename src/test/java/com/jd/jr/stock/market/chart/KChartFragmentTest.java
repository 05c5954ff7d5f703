/*
 * Two Robolectric tests that host ChartKNewFragment in a bare FragmentActivity and let it load
 * from a StubServer. Each test points AppConstants and AppConfig2 at the server, builds the
 * fragment's arguments, and commits it with commitNow. It then polls the main looper until the
 * chart has bars or the server has seen a request. The first test checks the day bars and the KDJ
 * tab. The second test briefly swaps the server's latest-bar handler for a recorder, and restores
 * it in a finally block.
 */
package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.kchart.draw.KdjChartDraw;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.mp.CombineChartNewLayout;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartKNewFragment;
import com.jd.jr.stock.market.chart.view.KChartView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The detail page's day K-line tab: its bars come from the stand-in server, and the KDJ tab switches the sub-chart. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class KChartFragmentTest {

    @Test
    public void theDayKLineIsLoadedAndTheKdjTabSwitchesTheSubChart() throws Exception {
        // The property is set before SERVER_HOST and isHttps are recomputed from AppConstants on
        // the next two lines, so those static fields are refreshed only after this server's
        // address is known.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("stockUnicode", "CN-SH600519");
        args.putString("stockType", "0");
        args.putString("stockArea", "CN");
        // Type 0 asks for the day K-line; the second test passes 9 for five-minute bars.
        args.putInt("type", 0);
        ChartKNewFragment fragment = ChartKNewFragment.newInstance(args, "日K");
        // commitNow attaches the fragment at once, so getView() on the next line already returns
        // the inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        KChartView chart = ((CombineChartNewLayout) fragment.getView().findViewById(R.id.kChartLayout)).getKChartView();
        // Bars arrive asynchronously. Each pass drains the main looper and then sleeps 50 ms,
        // giving up after 100 passes (about 5 s). On timeout the count assertion below fails with
        // 0 instead of hanging.
        for (int i = 0; i < 100 && chart.getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(40, chart.getItemCount()); // the stock's 40 trading days, one bar each
        // getItem returns the raw item, which the adapter holds as the bean type, so it is cast
        // back to read td.
        USStockDetailKBean.DataBean last = (USStockDetailKBean.DataBean) chart.getItem(39);
        USStockDetailKBean.DataBean first = (USStockDetailKBean.DataBean) chart.getItem(0);
        assertTrue(first.td < last.td); // oldest first, the newest at the right

        // The click is handled on the main thread, so the sub-chart swap and the selected state
        // can be asserted without idling the looper.
        fragment.getView().findViewById(R.id.barKDJText).performClick();
        assertTrue(chart.getChildDraw() instanceof KdjChartDraw);
        assertTrue(fragment.getView().findViewById(R.id.barKDJText).isSelected());
    }

    @Test
    public void aMinuteKLinesLatestBarIsPolledFromItsFrontAdjustedSeries() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("stock.server", server.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The original handler is kept so the recorder below can delegate to it and so the finally
        // block can put it back for later requests to this path.
        StubServer.Handler latest = server.handler("/chart/kline/latest");
        List<String> types = new CopyOnWriteArrayList<>();
        // The handler runs on the thread that serves the request while the test thread reads the
        // list, so a copy-on-write list is used.
        server.on("/chart/kline/latest", r -> { types.add(r.param("type")); return latest.handle(r); });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("stockUnicode", "CN-SH600519");
        args.putString("stockType", "0");
        args.putString("stockArea", "CN");
        args.putInt("type", 9); // 5 minutes: 9, front adjusted 10, back adjusted 11
        ChartKNewFragment fragment = ChartKNewFragment.newInstance(args, "5分");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The field is declared on BaseChartFragment, so it is looked up there and made
        // accessible.
        Field loaded = BaseChartFragment.class.getDeclaredField("dataLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(fragment, true); // the chart's bars are in: it polls the latest one
        try {
            fragment.loadLatestData(); // front adjusted, the chart's default
            for (int i = 0; i < 100 && types.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            server.on("/chart/kline/latest", latest);
        }
        // Comparing the whole list also checks that exactly one poll arrived: the chart opened as
        // 9 asked for the front-adjusted series 10.
        assertEquals(Arrays.asList("10"), types);
    }
}
