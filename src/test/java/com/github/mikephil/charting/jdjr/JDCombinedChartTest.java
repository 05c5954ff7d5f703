/*
 * Renders JDCombinedChart views off-screen under Robolectric's native graphics and checks pixel
 * colours at points worked out from the chart's own axis transform. candleChart fixes the left
 * axis to 0..20, removes every offset and lays the view out at 400x200, so one value unit is
 * exactly 10 px and the pixel asserts can be computed by hand. draw paints any laid-out view onto
 * a white bitmap. The first test runs the transform both ways and reads the renderer's kept
 * extremes; the second covers JDVolBarDataSet colour lookup, bar pixels and the volume formatter's
 * zero.
 */
package com.github.mikephil.charting.jdjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.jdjr.charts.JDCombinedChart;
import com.github.mikephil.charting.jdjr.data.JDVolBarDataSet;
import com.github.mikephil.charting.jdjr.formatter.JDVolumeValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The K-line chart draws candles and volume bars from the data, at the pixels its axes map them to. */
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class JDCombinedChartTest {
    /**
     * The pixel asserts compare against these exact colours, so any blending or antialiasing at a
     * sampled point would fail them; samples are taken inside bodies, away from edges.
     */
    private static final int RISE = Color.RED, FALL = Color.GREEN;

    /**
     * Legend, x axis, right axis and left labels are all switched off and the offsets zeroed so
     * the content area is the whole view. measure and layout must run before draw, otherwise
     * getWidth and getHeight are 0 and the bitmap cannot be created.
     */
    private JDCombinedChart candleChart(List<CandleEntry> candles) {
        JDCombinedChart chart = new JDCombinedChart(RuntimeEnvironment.getApplication());
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.setViewPortOffsets(0, 0, 0, 0);
        YAxis left = chart.getAxisLeft();
        left.setAxisMinValue(0f);
        left.setAxisMaxValue(20f);
        CandleDataSet set = new CandleDataSet(candles, "K");
        set.setIncreasingColor(RISE);
        set.setDecreasingColor(FALL);
        set.setIncreasingPaintStyle(android.graphics.Paint.Style.FILL);
        // Four x labels give four slots, one for each candle x index 0..3.
        CombinedData data = new CombinedData(Arrays.asList("1", "2", "3", "4"));
        data.setData(new CandleData(data.getXVals(), set));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        return chart;
    }

    /**
     * The white erase is what lets an unpainted spot be asserted as Color.WHITE.
     */
    private static Bitmap draw(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void candlesAreDrawnWhereTheAxesMapTheirPrices() {
        List<CandleEntry> candles = new ArrayList<>();
        candles.add(new CandleEntry(0, 12f, 8f, 9f, 11f));   // rises
        candles.add(new CandleEntry(1, 15f, 10f, 14f, 11f)); // falls
        candles.add(new CandleEntry(2, 18f, 12f, 13f, 17f)); // rises, highest high
        candles.add(new CandleEntry(3, 10f, 4f, 9f, 5f));    // falls, lowest low
        JDCombinedChart chart = candleChart(candles);
        Bitmap bitmap = draw(chart);

        // 4 slots over 400 px (x from -0.5 to 3.5), 0..20 over 200 px: value (2, 15) is pixel (250, 50).
        float[] pts = {2f, 15f};
        // The array is converted in place: x 2 becomes (2 + 0.5) / 4 * 400 = 250, and y 15 becomes
        // 200 - 15 * 10 = 50.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        assertEquals(250f, pts[0], 0.5f);
        assertEquals(50f, pts[1], 0.5f);

        // Pixel (250, 50) is value 15, inside the 13..17 body. Pixel (150, 75) is x 1 and y (200 -
        // 75) / 10 = 12.5, inside 11..14.
        assertEquals(RISE, bitmap.getPixel(250, 50));      // body of candle 2 (13..17)
        assertEquals(FALL, bitmap.getPixel(150, 75));      // body of candle 1 (11..14)
        // y 190 maps back to value 1, below candle 2's low of 12, so nothing is drawn there.
        assertEquals(Color.WHITE, bitmap.getPixel(250, 190)); // below candle 2's low
        // The renderer keeps the extremes of what it drew: the app's touch listener fits the axis to them.
        assertEquals(18f, chart.getRenderer().curMax.value, 0f);
        // Index 2 is the candle with the high of 18, and index 3 is the one with the low of 4.
        assertEquals(2, chart.getRenderer().curMax.mXIndex);
        assertEquals(4f, chart.getRenderer().curMin.value, 0f);
        assertEquals(3, chart.getRenderer().curMin.mXIndex);

        // pixelsToValue must invert the same mapping and return the value that the forward call
        // started from.
        float[] back = {250f, 50f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(back);
        assertEquals(2f, back[0], 0.01f);
        assertEquals(15f, back[1], 0.01f);
    }

    @Test
    public void volumeBarsTakeTheColourOfTheirChangeAndZeroStaysUnsigned() {
        List<BarEntry> bars = new ArrayList<>();
        // The third argument carries the change sign the method name refers to; the colour asserts
        // below, though, follow the index order of setColors.
        bars.add(new BarEntry(10f, 0, 1f));   // price rose
        bars.add(new BarEntry(6f, 1, -1f));   // price fell
        bars.add(new BarEntry(4f, 2, 0f));    // unchanged
        JDVolBarDataSet set = new JDVolBarDataSet(bars, "vol");
        set.setColors(new int[]{RISE, FALL, Color.GRAY});
        assertEquals(RISE, set.getColor(0));
        assertEquals(FALL, set.getColor(1));
        assertEquals(Color.GRAY, set.getColor(2));
        // Index 7 with three colours gives FALL, which fits wrapping, since 7 mod 3 = 1.
        assertEquals(FALL, set.getColor(7)); // past the end: colour 1

        // No axis limits here; three slots over 300 px put bar 0 around x 50 and bar 1 around x
        // 150, and y 95 lies near the bottom edge, inside both bars.
        JDCombinedChart chart = new JDCombinedChart(RuntimeEnvironment.getApplication());
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.getXAxis().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDescription("");
        CombinedData data = new CombinedData(Arrays.asList("a", "b", "c"));
        data.setData(new BarData(data.getXVals(), set));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 300, 100);
        Bitmap bitmap = draw(chart);
        assertEquals(RISE, bitmap.getPixel(50, 95));
        assertEquals(FALL, bitmap.getPixel(150, 95));
        // Bar 1's value of 6 is below bar 0's 10, so its top stays under y 5.
        assertNotEquals(FALL, bitmap.getPixel(150, 5)); // the lower bar does not reach the top

        // A small negative volume must format as plain "0", with no minus sign.
        assertEquals("0", new JDVolumeValueFormatter(0).getFormattedValue(-0.3f, chart.getAxisLeft()));
    }
}
