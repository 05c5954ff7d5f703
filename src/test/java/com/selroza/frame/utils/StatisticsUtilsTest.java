/*
 * Swaps a Recorder into StatisticsBuilder as its handler and checks that StatisticsUtils reports
 * nothing until StatisticsBuilder.init has run. After init, an event with two values arrives as a
 * click whose JSON holds them under p1 and p2, and a page start arrives as a page view. An event
 * with an empty id reaches the handler not at all, since exactly two reports are counted.
 */
package com.selroza.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Statistics job: a screen's event goes through StatisticsBuilder to the reporting handler. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilsTest {

    /** Records what the reporting channel receives (the app's handler sends it to the collector). */
    static class Recorder implements IStatisticsHandler {
        /**
         * Reports in arrival order; the test reads them back by index.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public boolean initStatistics(Context context) {
            return true;
        }

        @Override
        public void reportPV(Context context, String pageName) {
            reports.add("pv " + pageName);
        }

        @Override
        public void reportClick(Context context, String bid, JSONObject paramJson) {
            // The JSON goes in through its toString, so the test can parse the values back out of
            // the report text.
            reports.add("click " + bid + " " + paramJson);
        }

        @Override
        public void reportExposure(Context context, String bid, JSONObject paramJson) {
            reports.add("exposure " + bid);
        }

        @Override
        public void reportDAUData(Context context, String a, String b, String c, String d, String e) {
        }
    }

    @Test
    public void eventsAndPagesAreReportedOnlyOnceStatisticsIsInitialized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        Recorder recorder = new Recorder();
        StatisticsBuilder.setHandler(recorder);
        // The flag is static and shared by the process's tests, so it is reset to prove the
        // before-init path.
        StatisticsBuilder.initialized = false;

        StatisticsUtils.trackEvent(app, "jdgp_before_init", "x", "y");
        assertTrue("nothing is reported before init", recorder.reports.isEmpty());

        StatisticsBuilder.init(app, true);
        StatisticsUtils.trackEvent(app, "jdgp_stock_click", "600000", "SH");
        StatisticsUtils.onPageStart(app, "StockDetail");
        // An empty event id: the size check below shows it adds no report.
        StatisticsUtils.trackEvent(app, "");

        assertEquals(2, recorder.reports.size());
        String click = recorder.reports.get(0);
        assertTrue(click, click.startsWith("click jdgp_stock_click "));
        // Drops the known prefix and parses the rest as the JSON object the handler got.
        JSONObject values = new JSONObject(click.substring("click jdgp_stock_click ".length()));
        assertEquals("600000", values.getString("p1"));
        assertEquals("SH", values.getString("p2"));
        assertEquals("pv StockDetail", recorder.reports.get(1));
    }
}
