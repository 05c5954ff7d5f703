package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.adapter.UsMinAdapter;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.view.MinChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The minute chart lays an A-share day (241 points) across its width, centred on the previous close. */
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MinChartViewTest {

    @Test
    public void aDayOfMinutesIsDrawnAroundThePreviousClose() {
        Application app = RuntimeEnvironment.getApplication();
        MinChartView view = new MinChartView(app);
        view.setChartType(0);
        view.setStockType("CN", "0", true, false);
        view.setPreClosePrice(10f, 10.4f, 9.8f);
        List<USDataMinBean> points = new ArrayList<>();
        for (int i = 0; i < 241; i++) {
            USDataMinBean p = new USDataMinBean();
            p.cur = 9.8f + 0.6f * i / 240;
            p.av = p.cur;
            p.st = 1000 + i;
            p.timestamp = "10:" + (i % 60);
            points.add(p);
        }
        UsMinAdapter adapter = new UsMinAdapter();
        view.setAdapter(adapter);
        adapter.setData(points);
        view.measure(View.MeasureSpec.makeMeasureSpec(482, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 482, 400);
        Bitmap bitmap = Bitmap.createBitmap(482, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));

        assertEquals(241, view.getItemCount());
        assertEquals(2f, view.getChartAttr().getPointWidth(), 0.001f);
        // The farther extreme (10.4 is 0.4 above 10) sets both sides: 9.6 .. 10.4.
        assertEquals(10.4f, view.getChartAttr().getMainMaxValue(), 0.001f);
        assertEquals(9.6f, view.getChartAttr().getMainMinValue(), 0.001f);

        int fill = ContextCompat.getColor(app, R.color.stock_detail_green_color);
        float[] mid = view.getPointLocation(120, points.get(120).cur);
        int x = Math.round(mid[0]);
        assertEquals(fill, bitmap.getPixel(x, Math.round(mid[1]) + 15));   // under the price line: the filled area
        assertNotEquals(fill, bitmap.getPixel(x, Math.round(mid[1]) - 15)); // above it: not filled
    }
}
