package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.kchart.draw.KdjChartDraw;
import com.jd.jr.stock.kchart.draw.MacdChartDraw;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.view.KChartView;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.detail.custom.StockDetailFragment;
import com.jd.jr.translator.Translator;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.app.OnScreen;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.FiveDayPush;
import com.selroza.stock.longconn.api.b.TimeSharePush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** A US and an HK stock's detail page (route gos): their chart tabs draw the stand-in's minutes, five days and day K-line;
 * an A-share's minute line follows the time-division pushes. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class DetailChartTabsTest {

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static int items(View chart) {
        return chart instanceof MinChartView ? ((MinChartView) chart).getItemCount() : ((KChartView) chart).getItemCount();
    }

    /** Taps the tab and waits (30 s at most) until the newest chart of the type holds the expected count; returns its count. */
    private static int tap(Activity activity, StockChartTabLayout tabs, int tab, Class<? extends View> type, int expected) throws Exception {
        if (tab >= 0) tabs.getTabItemList().get(tab).titleView.performClick();
        List<? extends View> charts = new ArrayList<>();
        for (int i = 0; i < 600 && (charts.isEmpty() || items(charts.get(charts.size() - 1)) != expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            charts = find(activity.getWindow().getDecorView(), type, new ArrayList<>());
        }
        return items(charts.get(charts.size() - 1));
    }

    /** Opens the stock's detail page the way the search page jumps to it (route gos). */
    private static StockDetailContainerActivity open(String code) {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode(code).setStockType("0").toJson();
        Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
    }

    /** The page's chart tabs, once they are there (30 s at most). */
    private static StockChartTabLayout tabs(Activity activity) throws Exception {
        StockChartTabLayout tabs = null;
        for (int i = 0; i < 600 && tabs == null; i++) {
            for (StockChartTabLayout t : find(activity.getWindow().getDecorView(), StockChartTabLayout.class, new ArrayList<>())) {
                if (t.getTabItemList().size() > 0) tabs = t;
            }
            if (tabs == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        return tabs;
    }

    @Test
    public void aUsStocksChartTabsDrawItsMinutesFiveDaysAndDayKLine() throws Exception {
        StockDetailContainerActivity activity = open("AAPL");

        assertEquals(391, tap(activity, null, -1, MinChartView.class, 391)); // 09:30-16:00, a point a minute
        StockChartTabLayout tabs = tabs(activity);
        assertEquals("五日", tabs.getTabItemList().get(1).titleView.getText().toString());
        assertEquals(5 * 391, tap(activity, tabs, 1, MinChartView.class, 5 * 391));
        assertEquals(40, tap(activity, tabs, 2, KChartView.class, 40)); // data/market.json's 40 days
        assertFalse(activity.isFinishing());
    }

    /** An A-share's week and month K-line tabs: a bar per calendar week (the 40 days from Thursday 1 October span 9) and per month. */
    @Test
    public void anAShareWeekAndMonthKLineTabsHoldABarPerCalendarWeekAndMonth() throws Exception {
        StockDetailContainerActivity activity = open("SH600519");
        StockChartTabLayout tabs = tabs(activity); // the page may reopen on the tab it was left on
        assertEquals("周K", tabs.getTabItemList().get(3).titleView.getText().toString());
        assertEquals(9, tap(activity, tabs, 3, KChartView.class, 9));
        assertEquals(2, tap(activity, tabs, 4, KChartView.class, 2));
    }

    /** An HK stock's minutes span its two sessions (09:30-12:00, 13:00-16:00): 331 points a day, five days on the next tab. */
    @Test
    public void anHkStocksMinuteTabsSpanItsTwoSessions() throws Exception {
        StockDetailContainerActivity activity = open("HK00700");

        assertEquals(331, tap(activity, null, -1, MinChartView.class, 331));
        assertEquals(5 * 331, tap(activity, tabs(activity), 1, MinChartView.class, 5 * 331));
    }

    /**
     * A long press on the day K-line puts the pressed day's values in place of the period row, its change over the
     * day before in percent, all three lines in sight; lifted, they stay a moment, then the period row is back; pressed
     * again on the same day, they are back. The day's volume reads in lots as the quote's 成交量 and the chart's label.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aLongPressShowsTheDaysValuesUntilAMomentAfterTheLift() throws Exception {
        StockDetailContainerActivity activity = open("SH600036");
        StockChartTabLayout tabs = tabs(activity);
        tap(activity, tabs, 2, KChartView.class, 40);
        List<KChartView> charts = find(activity.getWindow().getDecorView(), KChartView.class, new ArrayList<>());
        KChartView chart = charts.get(charts.size() - 1);
        OnScreen.layOut(activity);
        long down = SystemClock.uptimeMillis();
        float x = chart.getWidth() - 10f, y = chart.getHeight() / 3f; // right of the last candle
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        TextView values = tabs.findViewById(R.id.chartLongDataText);
        OnScreen.assertShown(activity, values);
        assertFalse(tabs.getTabItemList().get(2).titleView.isShown());
        assertEquals(chart.getItemCount() - 1, chart.getChartAttr().getSelectedIndex()); // the last day, not the first
        USStockDetailKBean.DataBean day = (USStockDetailKBean.DataBean) chart.getItem(chart.getChartAttr().getSelectedIndex());
        String change = String.format("幅 %+.2f%% ", (Float.parseFloat(day.cl) - day.pc) / day.pc * 100);
        assertTrue(values.getText() + " / " + change, values.getText().toString().split("\n")[2].startsWith(change));
        assertTrue(values.getLayout().getHeight() + " > " + values.getHeight(), values.getLayout().getHeight() <= values.getHeight());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        OnScreen.assertShown(activity, tabs.getTabItemList().get(2).titleView);
        assertFalse(values.isShown());

        down = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnScreen.assertShown(activity, values);
        assertFalse(tabs.getTabItemList().get(2).titleView.isShown());
        List<String> quote = new ArrayList<>();
        for (TextView t : find(activity.findViewById(R.id.detail_normal_info), TextView.class, new ArrayList<>())) quote.add(t.getText().toString());
        String volume = quote.get(quote.indexOf("成交量") + 1); // 2.15万 (lots)
        float lots = Float.parseFloat(values.getText().toString().replaceAll("(?s).*量\\s*([0-9.]+)手.*", "$1"));
        assertEquals(values.getText().toString(), volume, String.format("%.2f万", lots / 10000));
        assertEquals(volume, chart.getChildDraw().getValueFormatter().format(day.st));
    }

    /**
     * 日K's volume line and indicator row (成交量 ... WR) sit below the whole chart, inside the chart area and the
     * screen; a tap on MACD draws its bars from the zero line, a tap on KDJ its lines, under the candles.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theKLinesIndicatorRowIsShownAndATapDrawsItsIndicator() throws Exception {
        StockDetailContainerActivity activity = open("SH600036");
        StockChartTabLayout tabs = tabs(activity);
        tap(activity, tabs, 2, KChartView.class, 40);
        List<KChartView> charts = find(activity.getWindow().getDecorView(), KChartView.class, new ArrayList<>());
        KChartView chart = charts.get(charts.size() - 1);
        View k = chart;
        while (k.getParent() != tabs.getContentLayout()) k = (View) k.getParent(); // the 日K page
        OnScreen.layOut(activity);
        Rect area = new Rect(), row = new Rect();
        tabs.getContentLayout().getGlobalVisibleRect(area);
        for (int id : new int[]{R.id.kChartLayout, R.id.kVolumeText, R.id.barVolumeText, R.id.barMacdText, R.id.barKDJText, R.id.barBOLLText, R.id.barOBVText, R.id.barRSIText, R.id.barWRText}) {
            View v = k.findViewById(id);
            OnScreen.assertShown(activity, v);
            v.getGlobalVisibleRect(row);
            assertTrue(row + " in " + area, area.contains(row) && row.height() == v.getHeight());
        }

        OnScreen.tap(activity, k.findViewById(R.id.barMacdText));
        assertTrue(chart.getChildDraw() instanceof MacdChartDraw);
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));
        int widest = 0; // the day of the longest MACD bar
        for (int i = 0; i < 40; i++) if (Math.abs(bar(chart, i).getMacd()) > Math.abs(bar(chart, widest).getMacd())) widest = i;
        float macd = bar(chart, widest).getMacd();
        int y = Math.round((chart.getChartManager().getChildY(0) + chart.getChartManager().getChildY(macd)) / 2);
        assertEquals(activity.getResources().getColor(macd > 0 ? R.color.stock_detail_red_color : R.color.stock_detail_green_color),
                bitmap.getPixel(Math.round(chart.getChartManager().getDisplayX(widest)), y));

        OnScreen.tap(activity, k.findViewById(R.id.barKDJText));
        assertTrue(chart.getChildDraw() instanceof KdjChartDraw);
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));
        int orange = 0; // the J line's colour about the last day's J
        y = Math.round(chart.getChartManager().getChildY(bar(chart, 39).getJ()));
        for (int dy = -2; dy <= 2; dy++) {
            int pixel = bitmap.getPixel(Math.round(chart.getChartManager().getDisplayX(39)), y + dy);
            orange = Math.max(orange, Color.red(pixel) - Color.blue(pixel));
        }
        assertTrue("J line " + orange, orange > 150);
    }

    private static USStockDetailKBean.DataBean bar(KChartView chart, int index) {
        return (USStockDetailKBean.DataBean) chart.getItem(index);
    }

    private static StockDetailFragment page(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            StockDetailFragment page = f instanceof StockDetailFragment ? (StockDetailFragment) f : f == null ? null : page(f.getChildFragmentManager());
            if (page != null) return page;
        }
        return null;
    }

    /** A tick in the last point's minute replaces that point; a tick in the next minute is added after it. */
    @Test
    public void aMinutePushReplacesTheLastPointOrFollowsIt() throws Exception {
        StockDetailContainerActivity activity = open("SH600519");
        MinChartView chart = null;
        StockChartTabLayout tabs = null;
        for (int i = 0; i < 600 && (chart == null || chart.getAdapter() == null || chart.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            if (tabs == null && (tabs = tabs(activity)) != null) tabs.getTabItemList().get(0).titleView.performClick(); // the page reopens on the tab it was left on
            List<MinChartView> charts = find(activity.getWindow().getDecorView(), MinChartView.class, new ArrayList<>());
            chart = charts.isEmpty() ? null : charts.get(charts.size() - 1);
        }
        int points = chart.getAdapter().getCount();
        USDataMinBean last = (USDataMinBean) chart.getAdapter().getItem(points - 1);
        TimeSharePush.TimeSharePushMessage tick = new TimeSharePush.TimeSharePushMessage();
        tick.symbol = ColorUtils2.buildSymbol("CN", "CN-SH600519"); // as the page builds it from its market and unique code
        tick.amount = tick.high = tick.low = tick.open = BigDecimal.ONE;
        tick.avgPrice = BigDecimal.valueOf(last.cur + 2);
        tick.volume = BigDecimal.valueOf(1234);

        for (int minute = 0; minute < 2; minute++) {
            tick.price = BigDecimal.valueOf(last.cur + 5 + minute);
            tick.time = new Date(last.td + minute * 60000L);
            page(activity.getSupportFragmentManager()).onMessage(MessageType.TOPIC_MKT_TIMEDIV_PUSH, Translator.pack2Bytes(tick));
            ShadowLooper.idleMainLooper();
            assertEquals(points + minute, chart.getAdapter().getCount());
            USDataMinBean pushed = (USDataMinBean) chart.getAdapter().getItem(points - 1 + minute);
            assertEquals(last.cur + 5 + minute, pushed.cur, 0.001);
            assertEquals(last.cur + 2, pushed.av, 0.001); // the average line and the volume bar read the push's
            assertEquals(1234, pushed.st);
        }
    }

    /** A five-day tick in the last point's minute replaces that point with the pushed close and volume. */
    @Test
    public void aFiveDayPushPlotsItsCloseAndVolume() throws Exception {
        StockDetailContainerActivity activity = open("SH600519");
        StockChartTabLayout tabs = tabs(activity);
        tabs.getTabItemList().get(1).titleView.performClick(); // 五日
        MinChartView chart = null;
        for (int i = 0; i < 600 && (chart == null || chart.getAdapter() == null || chart.getAdapter().getCount() != 5 * 241); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            List<MinChartView> charts = find(activity.getWindow().getDecorView(), MinChartView.class, new ArrayList<>());
            chart = charts.isEmpty() ? null : charts.get(charts.size() - 1);
        }
        USDataMinBean last = (USDataMinBean) chart.getAdapter().getItem(5 * 241 - 1);
        FiveDayPush.FiveDayPushMessage tick = new FiveDayPush.FiveDayPushMessage();
        tick.symbol = ColorUtils2.buildSymbol("CN", "CN-SH600519");
        tick.open = tick.high = tick.low = tick.amount = tick.turnoverRate = BigDecimal.ONE;
        tick.close = BigDecimal.valueOf(last.cur + 5);
        tick.volume = BigDecimal.valueOf(1234);
        tick.time = new Date(last.td);

        page(activity.getSupportFragmentManager()).onMessage(MessageType.TOPIC_MKT_FIVEDAY_PUSH, Translator.pack2Bytes(tick));
        ShadowLooper.idleMainLooper();
        USDataMinBean pushed = (USDataMinBean) chart.getAdapter().getItem(chart.getAdapter().getCount() - 1);
        assertEquals(last.cur + 5, pushed.cur, 0.001);
        assertEquals(1234, pushed.st);
    }
}
