/*
 * Two tests that launch StockChartLandscapeActivity with stock extras after pointing the app at a
 * StubServer. The first test polls until the minute fragment is visible with data and the title
 * shows a price. It then checks the quote rows, switches to the day K tab and polls the K
 * fragment. Finally it presses back and checks the result intent and the saved chart type. The
 * second test opens the name picker popup, reopening it until its list is filled, and clicks the
 * first row. Both tests find the tab fragments through visible(), which picks the one currently
 * shown.
 */
package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.mp.CombineChartNewLayout;
import com.jd.jr.stock.market.chart.ui.activity.StockChartLandscapeActivity;
import com.jd.jr.stock.market.chart.ui.fragment.ChartKNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.jd.jr.stock.market.chart.view.KChartView;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The detail page's full-screen chart, opened for a code: the minute chart, the title's quote and the day K-line come from the stand-in server; back keeps the chart's tab for the next one. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class LandscapeChartTest {

    @Test
    public void theLandscapeChartDrawsTheServersMinutesAndDayKLine() throws Exception {
        // The property is set first so SERVER_HOST and isHttps, recomputed on the next two lines,
        // follow this server.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent().putExtra("stockUnicode", "CN-SH600519").putExtra("stockName", "贵州茅台")
                .putExtra("stockArea", "CN").putExtra("stockType", "0").putExtra("pagerIndex", 0)
                .putExtra("isShowAvg", true).putExtra("type", -1).putExtra("listType", "100002");
        StockChartLandscapeActivity activity = Robolectric.buildActivity(StockChartLandscapeActivity.class, intent).setup().get();
        TextView price = null;
        MinChartView minChart = null;
        // price is dereferenced only once minChart has items. Both are assigned in the same pass,
        // so by then price has been looked up. On the first pass minChart is null, which
        // short-circuits the condition.
        for (int i = 0; i < 100 && (minChart == null || minChart.getItemCount() == 0 || price.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            price = (TextView) activity.findViewById(R.id.tv_stock_chart_bar_price);
            // The fragment and its view are looked up again each pass, since either may not exist
            // yet while the activity is loading.
            ChartMinNewFragment min = (ChartMinNewFragment) visible(activity, ChartMinNewFragment.class);
            minChart = min == null || min.getView() == null ? null : (MinChartView) min.getView().findViewById(R.id.minchart_view);
            Thread.sleep(50);
        }
        assertEquals(241, minChart.getItemCount()); // the day's minutes
        assertTrue(((TextView) activity.findViewById(R.id.tv_stock_chart_bar_name)).getText().toString().startsWith("贵州茅台("));
        assertTrue(Double.parseDouble(price.getText().toString()) > 0); // the server's last close
        // the quote rows: the day's volume in lots, the float shares' value at the close
        for (String text : new String[]{"88495.00手", "16035.87亿"}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // The searched text is the assertion message, so a failure names the missing row.
            assertTrue(text, !found.isEmpty());
        }

        StockChartTabLayout tabs = (StockChartTabLayout) activity.findViewById(R.id.chartStockTabLayout);
        // The tab is picked by position, so this index follows the layout's tab order.
        tabs.getTabItemList().get(2).titleView.performClick(); // 日K
        KChartView kChart = null;
        for (int i = 0; i < 100 && (kChart == null || kChart.getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            ChartKNewFragment k = (ChartKNewFragment) visible(activity, ChartKNewFragment.class);
            kChart = k == null || k.getView() == null ? null : ((CombineChartNewLayout) k.getView().findViewById(R.id.kChartLayout)).getKChartView();
            Thread.sleep(50);
        }
        assertEquals(40, kChart.getItemCount()); // one bar a trading day

        activity.onBackPressed(); // back to the detail page with the chart's state for the next full-screen chart
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("CN-SH600519", Shadows.shadowOf(activity).getResultIntent().getStringExtra("stockUnicode"));
        // The saved chart type 2 is the same index as the tab clicked above.
        assertEquals(2, new StockDetailState().loadViewState(activity, "CN_0").getChartType()); // the day K tab
    }

    @Test
    public void theNamePicksAnotherStockFromTheServersGainers() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent().putExtra("stockUnicode", "CN-SH600519").putExtra("stockName", "贵州茅台")
                .putExtra("stockArea", "CN").putExtra("stockType", "0").putExtra("listType", "100002");
        StockChartLandscapeActivity activity = Robolectric.buildActivity(StockChartLandscapeActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_stock_chart_bar_name);
        RecyclerView list = null;
        // Each pass either opens the picker or, every tenth pass while its list is still empty,
        // dismisses it and clears list so the next pass reopens it. For example, a popup opened at
        // pass 0 and still empty at pass 10 is dismissed and reopened at pass 11.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            if (list == null) {
                name.performClick(); // the picker opens on the list the page came from
                // The popup is reached through the shadow application's latest popup window, which
                // is the one the click just opened.
                list = (RecyclerView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
            } else if (i % 10 == 0) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
                list = null; // the list is shown as it stands when the picker opens
            }
            Thread.sleep(50);
        }
        assertEquals(5, list.getAdapter().getItemCount()); // the server's A-shares, by change rate
        // The list is measured and laid out by hand so view holders exist; without layout,
        // findViewHolderForAdapterPosition would have no holder for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The main looper is drained so the row click's effect on the title is applied before the
        // name is read.
        ShadowLooper.idleMainLooper();
        assertTrue(name.getText().toString().startsWith("招商银行(")); // the top gainer
    }

    /**
     * Returns the first fragment of the given type that is currently visible, or null if there is
     * none. Callers treat null as not ready yet and keep polling.
     */
    private static Fragment visible(StockChartLandscapeActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        return null;
    }
}
