package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.adapter.UsMinAdapter;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.app.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The minute chart lays an A-share day (241 points) across its width, centred on the previous close, on white under a translucent area;
 * its volume scale reads in the unit of the page's 成交量. */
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
        Bitmap bitmap = Bitmap.createBitmap(482, 400, Bitmap.Config.ARGB_8888); // clear: what shows is the chart's own
        view.draw(new Canvas(bitmap));

        assertEquals(241, view.getItemCount());
        assertEquals(2f, view.getChartAttr().getPointWidth(), 0.001f);
        // The farther extreme (10.4 is 0.4 above 10) sets both sides: 9.6 .. 10.4.
        assertEquals(10.4f, view.getChartAttr().getMainMaxValue(), 0.001f);
        assertEquals(9.6f, view.getChartAttr().getMainMinValue(), 0.001f);

        int green = ContextCompat.getColor(app, R.color.stock_detail_green_color);
        float[] at = view.getPointLocation(100, points.get(100).cur);
        int x = Math.round(at[0]), under = bitmap.getPixel(x, Math.round(at[1]) + 10);
        assertEquals(Color.WHITE, bitmap.getPixel(x, Math.round(at[1]) - 15)); // above the price line: the page's white
        for (int shift : new int[]{16, 8, 0}) { // under it: the green area at 30% (0x4C) over the white
            assertEquals(255 - (255 - (green >> shift & 0xFF)) * 0x4C / 255f, under >> shift & 0xFF, 2);
        }
    }

    /**
     * The 分时 tab's volume scale reads in the unit of the page's 成交量 (an A-share's 21526手, an HK stock's 8281065股):
     * the stand-in's busiest minutes hold 1.5 times the day's mean minute.
     */
    @Test
    @Config(application = AppApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void theVolumeScaleReadsInTheUnitOfTheDaysVolume() throws Exception {
        assertEquals("133.98手", volumeScale("CN-SH600036", "CN")); // 21526 / 241 * 1.5
        assertEquals("3.75万股", volumeScale("HK-00700", "HK")); // 8281065 / 331 * 1.5 = 37527
    }

    /** The text the stock's 分时 chart draws last: the volume scale. */
    private static String volumeScale(String code, String market) throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("stockUnicode", code);
        args.putString("stockType", "0");
        args.putString("stockArea", market);
        ChartMinNewFragment fragment = ChartMinNewFragment.newMinInstance(args, "分时");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MinChartView chart = (MinChartView) fragment.getView().findViewById(R.id.minchart_view);
        for (int i = 0; i < 100 && chart.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        OnScreen.layOut(activity);
        String[] last = new String[1];
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                last[0] = text;
            }
        });
        return last[0];
    }
}
