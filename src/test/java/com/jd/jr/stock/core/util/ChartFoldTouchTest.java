/*
 * Points the app at the stub server, builds a visible NavigationActivity, and opens the index
 * chart by clicking its bar. Two ACTION_DOWN events then go through the activity's
 * dispatchTouchEvent. One lands at the chart frame's centre and must leave the chart visible. The
 * other lands 5 px below the frame's bottom; it must be consumed, set the chart to GONE and show
 * the bar again. The shared long-connection client is stopped after each test.
 */
package com.jd.jr.stock.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.R;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.navigation.activity.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The watchlist tab's index chart, opened by a tap on its index bar, stays open for a touch inside it and
 * folds back to the bar when the user touches the main screen outside it (TouchUtils decides; the touch
 * that folds it goes no further).
 */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class ChartFoldTouchTest {

    @After
    public void stopTheLongConnection() {
        // The client is a shared instance reached through getInstance, so it is stopped after
        // every test, pass or fail.
        LongConnClient.getInstance().stop();
    }

    private static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A lone down event with downTime and eventTime both now and no meta state; the fold
        // decision is checked on the down alone.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void aTouchOutsideTheOpenIndexChartFoldsIt() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        // Order matters: serverHost() reads the property set just above.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View bar = main.findViewById(R.id.ll_min_market_text);
        View chart = main.findViewById(R.id.chartStockTabMinLayout);
        View frame = main.findViewById(R.id.fl_chart_stock_layout);
        bar.performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());
        int[] at = {0, 0};
        // Window coordinates, because the activity passes the event to its decor view, whose
        // origin is the window's.
        frame.getLocationInWindow(at);

        assertTrue(frame.getHeight() > 0);
        main.dispatchTouchEvent(down(at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f));
        assertEquals(View.VISIBLE, chart.getVisibility());
        // True means the touch was consumed, so the folding touch reaches no view below it.
        assertTrue(main.dispatchTouchEvent(down(at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() + 5)));
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
