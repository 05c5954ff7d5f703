/*
 * Draws candle and bar data together on the stock JDCombinedChart into a 400x200 bitmap and checks
 * pixel colours and the state its renderer keeps after drawing. The setup mirrors the charting
 * test: a fixed 0..20 left axis, zero offsets and four x labels, so one value unit is 10 px and
 * each slot is 100 px wide. Beyond the pixels, the test reads the renderer's highest and lowest
 * points, its first visible index and its even and odd entry lists.
 */
package com.github.mikephil.stock.jdjr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.stock.jdjr.charts.JDCombinedChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The JD renderers draw candles and bars from the data and keep the extremes of the candles they drew. */
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class JDStockCombinedChartTest {

    @Test
    public void candlesAndBarsAreDrawnAndTheExtremesKept() {
        CandleDataSet candles = new CandleDataSet(Arrays.asList(
                new CandleEntry(0, 12f, 8f, 9f, 11f),     // rises
                new CandleEntry(1, 15f, 10f, 14f, 11f),   // falls
                new CandleEntry(2, 18f, 12f, 13f, 17f),   // rises, highest high
                new CandleEntry(3, 10f, 4f, 9f, 5f)), "K"); // falls, lowest low
        candles.setIncreasingColor(Color.RED);
        candles.setDecreasingColor(Color.GREEN);
        candles.setIncreasingPaintStyle(Paint.Style.FILL);
        // Shadows take the candle's own colour, so only red, green, blue and white appear at the
        // sampled points.
        candles.setShadowColorSameAsCandle(true);
        // Two blue bars of value 3 at x 0 and value 1 at x 1 share the left axis with the candles.
        BarDataSet bars = new BarDataSet(Arrays.asList(new BarEntry(3f, 0), new BarEntry(1f, 1)), "vol");
        bars.setColor(Color.BLUE);

        JDCombinedChart chart = new JDCombinedChart(RuntimeEnvironment.getApplication());
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.getAxisLeft().setAxisMinValue(0f);
        chart.getAxisLeft().setAxisMaxValue(20f);
        CombinedData data = new CombinedData(Arrays.asList("1", "2", "3", "4"));
        data.setData(new CandleData(data.getXVals(), candles));
        // Calling setData twice on CombinedData keeps both the candle and the bar data on one
        // chart.
        data.setData(new BarData(data.getXVals(), bars));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));

        // 4 slots over 400 px, 0..20 over 200 px.
        assertEquals(Color.RED, bitmap.getPixel(250, 50));    // body of candle 2 (13..17)
        assertEquals(Color.GREEN, bitmap.getPixel(150, 75));  // body of candle 1 (11..14)
        // Pixel (50, 190) is slot 0 at value 1, inside bar 0's 0..3 range.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 190));   // bar 0 (0..3)
        // Pixel (150, 170) is x 1 at value 3: above bar 1's top of 1 and below candle 1's low of
        // 10.
        assertEquals(Color.WHITE, bitmap.getPixel(150, 170)); // above bar 1 (0..1), below candle 1
        // 18 is candle 2's high, the largest value of either data set.
        assertEquals(18f, chart.getCurrMaxVal(), 0f);
        assertEquals(2, chart.getRenderer().highest.index);
        assertEquals(0f, chart.getRenderer().lowest.value, 0f); // the bars, drawn first, reach down to zero
        // With all four slots in view, the first visible index is 0.
        assertEquals(0, chart.getRenderer().firstVisibleIndex);
        // The four drawn entries split two and two between the even and odd lists.
        assertEquals(2, chart.getRenderer().evenEntries.size());
        assertEquals(2, chart.getRenderer().oddEntries.size());
    }
}
