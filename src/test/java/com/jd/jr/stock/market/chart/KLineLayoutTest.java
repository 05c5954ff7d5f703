/*
 * Fetches a stock's day K-line as JSON straight from a StubServer and parses it with fastjson. It
 * feeds the bars to a CombineChartNewLayout measured 600 px wide, then draws the K-line view onto
 * a white bitmap. The test then checks the scale in ChartAttributes against the bars and samples
 * the pixel where the newest candle's body should be.
 */
package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.kchart.manager.ChartAttributes;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.mp.CombineChartNewLayout;
import com.jd.jr.stock.market.chart.view.KChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/** The day K-line of a stock, as the stand-in server computes it, shown in the detail page's K-line layout. */
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class KLineLayoutTest {

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body. An
     * empty body makes next() throw NoSuchElementException. Try-with-resources closes the scanner
     * and the stream.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theDayKLineIsDrawnWithTheLatestBarAtTheRight() throws Exception {
        String body = get(StubServer.start().baseUrl() + "chart/kline?code=CN-SH600519&type=0");
        USStockDetailKBean bean = JSON.parseObject(body, USStockDetailKBean.class);
        List<USStockDetailKBean.DataBean> bars = bean.data;
        assertEquals(40, bars.size());

        Application app = RuntimeEnvironment.getApplication();
        CombineChartNewLayout layout = new CombineChartNewLayout(app);
        // The width is fixed at 600 so the per-bar width is predictable. The height is AT_MOST 800
        // so the layout picks its own height, which the next line then applies.
        layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 600, layout.getMeasuredHeight());
        // The data is set after layout, so the chart already knows its 600 px width when it
        // computes point width and visible range.
        layout.setData(bars);
        KChartView view = layout.getKChartView();
        Bitmap bitmap = Bitmap.createBitmap(600, view.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap starts white so any pixel the chart leaves untouched equals Color.WHITE in
        // the candle check below.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));

        ChartAttributes attr = view.getChartAttr();
        assertEquals(40, attr.getItemCount());
        assertEquals(10f, attr.getPointWidth(), 0.001f); // 600 px for 60 bars
        assertEquals(39, attr.getStopIndex());           // the newest bar is the last one shown
        assertEquals(0, attr.getStartIndex());           // 40 bars fit on one screen
        // The main scale covers the moving averages as well as the highs, so the expected maximum
        // is taken over high, MA5, MA10 and MA20 of every bar. It starts at -Float.MAX_VALUE so
        // the first bar always replaces it.
        float high = -Float.MAX_VALUE;
        for (USStockDetailKBean.DataBean b : bars) {
            high = Math.max(high, Math.max(b.getHighPrice(), Math.max(b.getMa5(), Math.max(b.getMa10(), b.getMa20()))));
        }
        assertEquals(high, attr.getMainMaxValue(), 0.001f);
        // The newest bar's candle body is drawn where the chart maps its open and close.
        USStockDetailKBean.DataBean last = bars.get(39);
        int x = Math.round(view.getChartManager().getDisplayX(39));
        // The midpoint of open and close lies inside the candle body, or on its line when open
        // equals close, so it is a point the body must cover.
        int y = Math.round(view.getChartManager().getMainY((last.getOpenPrice() + last.getClosePrice()) / 2));
        assertTrue(bitmap.getPixel(x, y) != Color.WHITE);
        // The current volume shown is the newest bar's st.
        assertEquals(last.getSt(), attr.getCurrentVolume(), 0f);
    }
}
