package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;
import com.jd.jr.stock.market.chart.view.TrendLineChartView;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.stock.app.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** An industry board's detail page (route gos, stock type 7): its trend tab draws the board's index from the stand-in. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class IndustryChartTest {

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** Opens the detail page (route gos) of the code and type, taps its second chart tab and returns the trend line it draws on the screen. */
    private static TrendLineChartView trend(String code, String type) throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode(code).setStockType(type).toJson();
        Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        StockDetailContainerActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();

        StockChartTabLayout tabs = null;
        for (int i = 0; i < 600 && tabs == null; i++) {
            ShadowLooper.idleMainLooper();
            for (StockChartTabLayout t : find(activity.getWindow().getDecorView(), StockChartTabLayout.class, new ArrayList<>())) {
                if (t.getTabItemList().size() > 1) tabs = t;
            }
        }
        tabs.getTabItemList().get(1).titleView.performClick();
        TrendLineChartView chart = null;
        for (int i = 0; i < 600 && (chart == null || chart.getAdapter() == null || chart.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            List<TrendLineChartView> charts = find(activity.getWindow().getDecorView(), TrendLineChartView.class, new ArrayList<>());
            chart = charts.isEmpty() ? null : charts.get(0);
        }
        OnScreen.assertShown(activity, chart);
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        Rect main = chart.getChartAttr().getMainRect();
        assertEquals(Color.WHITE, drawn.getPixel(chart.getWidth() * 5 / 6, main.top + main.height() / 8)); // past the last day: the page's white
        int line = 0; // the line's pixels in the chart's middle column
        for (int y = main.top + 2; y < main.bottom - 2; y++) if (Color.red(drawn.getPixel(chart.getWidth() / 2, y)) < 0xC0) line++;
        assertTrue(line > 0);
        return chart;
    }

    @Test
    public void anIndustrysTrendTabDrawsItsIndex() throws Exception {
        TrendLineChartView chart = trend("CN-BK-白酒", "7");
        // data/market.json's 40 days of the two 白酒 stocks: the index is their mean close against their first open, times 1000
        assertEquals(40, chart.getAdapter().getCount());
        ITrendLine last = (ITrendLine) chart.getAdapter().getItem(39);
        assertEquals(1000 * (1276.54 / 1680.0 + 120.44 / 152.0) / 2, last.getCv(), 0.01);
    }

    /** A listed fund (type 2): its second chart tab is the net-worth line, a point a day of data/market-funds.json's nets. */
    @Test
    public void aListedFundsNetWorthTabDrawsItsUnitNetValues() throws Exception {
        TrendLineChartView chart = trend("SZ161725", "2");
        assertEquals(40, chart.getAdapter().getCount());
        assertEquals(1.1096, ((ITrendLine) chart.getAdapter().getItem(39)).getCv(), 0.00005);
    }
}
