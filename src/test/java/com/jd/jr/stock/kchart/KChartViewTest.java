/*
 * Drives BaseKChartView with a KLineMaDraw main draw over five fixed Day records served by an
 * anonymous BaseChartAdapter; the first test also adds a VolumeChartDraw child. Each chart test
 * keeps the same order: attach the draws, set the point width, set the adapter, then measure, lay
 * out and draw at 200 by 400 px. Only after that does it read the range, indexes and selection
 * from the chart attributes. ChartManager converts between indexes or values and pixels, and the
 * pixel checks use it to find a candle body or a volume bar in the rendered bitmap. The last test
 * checks NumberFormatUtil on its own.
 */
package com.jd.jr.stock.kchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jd.jr.stock.kchart.adapter.BaseChartAdapter;
import com.jd.jr.stock.kchart.draw.KLineMaDraw;
import com.jd.jr.stock.kchart.draw.VolumeChartDraw;
import com.jd.jr.stock.kchart.inter.entity.ICandle;
import com.jd.jr.stock.kchart.inter.entity.IKLine;
import com.jd.jr.stock.kchart.manager.ChartManager;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;
import com.jd.jr.stock.kchart.view.BaseKChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

/** The own K-line chart draws candles and volume bars where its chart manager maps them. */
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class KChartViewTest {

    /** A day of the K-line: open, high, low, close, volume. */
    static class Day implements IKLine, ICandle {
        /**
         * Raw values for one day; the interface getters below read straight from them.
         */
        final float open, high, low, close, volume;

        Day(float open, float high, float low, float close, float volume) {
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }

        public float getOpenPrice() { return open; }
        public float getHighPrice() { return high; }
        public float getLowPrice() { return low; }
        public float getClosePrice() { return close; }
        /**
         * All three averages return the close, which lies between the day's low and high for every
         * day here, so they cannot widen the price range.
         */
        public float getMa5() { return close; }
        public float getMa10() { return close; }
        public float getMa20() { return close; }
        /**
         * getSt returns the volume, and the volume-bar and current-volume checks below depend on
         * it.
         */
        public float getSt() { return volume; }
        public String getxTime() { return ""; }
    }

    /**
     * The highest high is 14 (day 4) and the lowest low is 8 (day 2); volumes run from 100 to 400,
     * with the largest on day 4.
     */
    private static final Day[] DAYS = {
            new Day(10, 12, 9, 11, 100), new Day(11, 13, 10, 12, 300), new Day(12, 12.5f, 8, 9, 200),
            new Day(9, 10, 8.5f, 9.5f, 150), new Day(9.5f, 14, 9, 13.5f, 400)};

    @Test
    public void candlesAndVolumeAreDrawnFromTheData() {
        Application app = RuntimeEnvironment.getApplication();
        BaseKChartView view = new BaseKChartView(app);
        KLineMaDraw kline = new KLineMaDraw(view);
        // A 30 px body reaches 15 px either side of a point's centre, which is narrower than the
        // 40 px point spacing set below.
        kline.setCandleWidth(30);
        view.setMainDraw(kline);
        view.addChildDraw(new VolumeChartDraw(view, "", "", false));
        view.getChartAttr().setPointWidth(40);
        view.setAdapter(new BaseChartAdapter() {
            public int getCount() { return DAYS.length; }
            public Object getItem(int position) { return DAYS[position]; }
            public Date getDate(int position) { return new Date(0); }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));

        ChartManager m = view.getChartManager();
        // 5 points 40 px apart fill the 200 px width: all visible, the highest high and lowest low set the range.
        assertEquals(0, view.getChartAttr().getStartIndex());
        assertEquals(4, view.getChartAttr().getStopIndex());
        assertEquals(14f, view.getChartAttr().getMainMaxValue(), 0f);
        assertEquals(8f, view.getChartAttr().getMainMinValue(), 0f);
        for (int i = 0; i < DAYS.length; i++) {
            // Each point's display x maps back to its own index, so the x mapping round-trips for
            // indexes 0 to 4.
            assertEquals(i, m.indexOfTranslateX(m.getDisplayX(i)));
        }
        assertEquals(8f, m.getMainValue(m.getMainY(8f)), 0.001f);
        // A higher price maps to a smaller y, since screen y grows downward.
        assertEquals(m.getMainY(14f) < m.getMainY(8f), true);

        int red = ContextCompat.getColor(app, R.color.stock_detail_red_color);
        int green = ContextCompat.getColor(app, R.color.stock_detail_green_color);
        // Day 4 rises (9.5 to 13.5): its body is red; day 2 falls (12 to 9): green.
        int x4 = Math.round(m.getDisplayX(4)) - 8, x2 = Math.round(m.getDisplayX(2)) - 8;
        // Sampling 8 px left of centre stays inside the 15 px half-body; y at 11.5 is the midpoint
        // of day 4's body, which runs from 9.5 to 13.5.
        assertEquals(red, bitmap.getPixel(x4, Math.round(m.getMainY(11.5f))));
        // Day 2's body runs from 9 to 12, so 10.5 is its midpoint.
        assertEquals(green, bitmap.getPixel(x2, Math.round(m.getMainY(10.5f))));
        // The volume of day 4 (the largest) reaches near the top of the child area, day 0 (a quarter of it) does not.
        int childTop = view.getChartAttr().getChildTop();
        // 390 is just under day 4's volume of 400, so this y falls inside that bar.
        assertEquals(red, bitmap.getPixel(x4, Math.round(m.getChildY(390))));
        // Day 0's volume of 100 is a quarter of the largest, so the pixel 5 px below the child top
        // at its x is expected to be free of red.
        assertNotEquals(red, bitmap.getPixel(Math.round(m.getDisplayX(0)), childTop + 5));
        // 400 is the volume of day 4, which is both the last and the largest day.
        assertEquals(400f, view.getChartAttr().getCurrentVolume(), 0f);
    }

    @Test
    public void averagesNotYetAvailableLeaveTheRangeToThePrices() {
        // The first two days have no moving averages yet (0): the range stays on the prices, 8 to 14.
        final Day[] days = new Day[DAYS.length];
        for (int i = 0; i < days.length; i++) {
            // Days 0 and 1 count as early; a final local lets each anonymous subclass capture its
            // own flag.
            final boolean early = i < 2;
            // Each copy subclasses Day so that only the average getters change; prices and volume
            // are copied unchanged.
            days[i] = new Day(DAYS[i].open, DAYS[i].high, DAYS[i].low, DAYS[i].close, DAYS[i].volume) {
                public float getMa5() { return early ? 0 : close; }
                public float getMa10() { return early ? 0 : close; }
                public float getMa20() { return early ? 0 : close; }
            };
        }
        BaseKChartView view = new BaseKChartView(RuntimeEnvironment.getApplication());
        view.setMainDraw(new KLineMaDraw(view));
        view.getChartAttr().setPointWidth(40);
        view.setAdapter(new BaseChartAdapter() {
            public int getCount() { return days.length; }
            public Object getItem(int position) { return days[position]; }
            public Date getDate(int position) { return new Date(0); }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        view.draw(new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        // A minimum of 8 rather than 0 shows that the zero averages are left out of the range.
        assertEquals(8f, view.getChartAttr().getMainMinValue(), 0f);
        assertEquals(14f, view.getChartAttr().getMainMaxValue(), 0f);
    }

    @Test
    public void aLongPressSelectsThePointUnderTheFinger() {
        Application app = RuntimeEnvironment.getApplication();
        BaseKChartView view = new BaseKChartView(app);
        view.setMainDraw(new KLineMaDraw(view));
        view.getChartAttr().setPointWidth(40);
        view.setAdapter(new BaseChartAdapter() {
            public int getCount() { return DAYS.length; }
            public Object getItem(int position) { return DAYS[position]; }
            public Date getDate(int position) { return new Date(0); }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        view.draw(new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        // The listener writes the item to slot 0 and the position to slot 1, so the test can read
        // both after the call.
        final Object[] selected = new Object[2];
        view.setOnChartTouchEventListener(new com.jd.jr.stock.kchart.listener.OnChartTouchEventListener() {
            @Override
            public void onPointSelected(com.jd.jr.stock.kchart.abs.AbstractChartView v, Object item, int position) {
                selected[0] = item;
                selected[1] = position;
            }
        });
        // A point 5 px right of point 3's centre is still within half of its 40 px slot (20 px),
        // so the press must resolve to 3 and not 4.
        float x = view.getChartManager().getDisplayX(3) + 5;
        // onLongPress is called directly with a down event at that x and at y 100, bypassing touch
        // dispatch and the long-press delay.
        view.onLongPress(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        assertEquals(3, view.getChartAttr().getSelectedIndex());
        assertEquals(DAYS[3], selected[0]);
        assertEquals(3, selected[1]);
        assertEquals(true, view.isSelecting());
    }

    @Test
    public void numbersTakeUnitsAndRoundHalfUp() {
        // 123456 is shown in ten-thousands: 12.3456 rounds half up to 12.35, followed by the unit
        // suffix.
        assertEquals("12.35万", NumberFormatUtil.formatNumber(123456, 2));
        // 150,000,000 divided by one hundred million is 1.5, padded to two decimals.
        assertEquals("1.50亿", NumberFormatUtil.formatNumber(150000000, 2));
        // A magnitude of 9999 is below ten thousand, so it takes no unit and still gets two
        // decimals, with its sign kept.
        assertEquals("-9999.00", NumberFormatUtil.formatNumber(-9999, 2));
        // 2.125 is exact in binary, so half-up rounding gives 2.13, where half-even rounding would
        // give 2.12.
        assertEquals("2.13", NumberFormatUtil.format(2.125, 2));
    }
}
