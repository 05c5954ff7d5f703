package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.data.ChartTabController;
import com.jd.jr.stock.market.chart.data.ChartTabFactory;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The self-select tab's index charts (ChartTabFactory.createIndexChart in the tab's layout): the first index's minutes from the stand-in server. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class IndexChartTest {

    @Test
    public void theFirstIndexShowsItsMinutes() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_self_select);
        ChartTabController charts = ChartTabFactory.createIndexChart(activity, 0,
                (StockChartTabMinLayout) activity.findViewById(R.id.chartStockTabMinLayout), activity.findViewById(R.id.ll_min_market_text));
        ShadowLooper.idleMainLooper();
        // the chart starts folded into the index bar: a tap on the bar opens it
        activity.findViewById(R.id.ll_min_market_text).performClick();
        ChartMinNewFragment first = (ChartMinNewFragment) charts.getCurrentFragment();
        MinChartView chart = null;
        TextView level = null;
        for (int i = 0; i < 100 && (chart == null || chart.getItemCount() == 0 || level.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            View view = first.getView();
            chart = view == null ? null : (MinChartView) view.findViewById(R.id.minchart_view);
            level = view == null ? null : (TextView) view.findViewById(R.id.index_num);
            Thread.sleep(50);
        }

        assertEquals("SH-000001", first.getStockUnicode());
        assertEquals(241, chart.getItemCount());
        // the quote header over the chart shows the index level (the market's mean move times its base)
        assertEquals(Double.parseDouble(first.getSummary().current), Double.parseDouble(level.getText().toString()), 0.001);
        assertTrue(Double.parseDouble(first.getSummary().current) > 1000);
        // the folded strip shows the same ready-made rate as the chart's header ("+1.54%")
        assertEquals(first.getSummary().changeRange, ((TextView) activity.findViewById(R.id.tv_min_current_rate)).getText().toString());
        assertTrue(first.getSummary().changeRange.matches("[+-]\\d+\\.\\d\\d%"));
    }
}
