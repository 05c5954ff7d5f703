/*
 * Drives the analytics library end to end under Robolectric against a stub collector server, whose
 * address each test sets in the stock.server system property. Clicks are queued through
 * QidianAnalysis, written as batch files under QiDianMain.tempDir and sent by ReportDataManger and
 * DataSenderManager on a work-thread looper that the tests drain by hand with runWorkThread.
 * waitFor polls a condition while idling the main looper, since sends finish asynchronously. Each
 * test clears the collector's records first and filters them by its own ids, because other
 * reporting may reach the same collector. The order of calls that matters is: point stock.server,
 * start or init the analytics, record, force reportData(true), drain the work looper, then wait.
 */
package com.jd.jr.autodata;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.qidian.Contants;
import com.jd.jr.autodata.qidian.QiDianMain;
import com.jd.jr.autodata.qidian.report.ReportDataManger;
import com.jd.jr.autodata.storage.reportbean.EventReportInfo;
import com.jd.jr.autodata.storage.reportbean.PVReportInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.CoreHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics: clicks are buffered, sent as one batch once ten are recorded; a batch that can't be
 * sent stays on disk and is sent again by the next report; a page the user opens is reported as a page view,
 * and a tap on one of its views as a click.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class QiDianReportTest {

    /** Each test has its own Application, and the analytics keep the first context they are given: start them on this one. */
    @org.junit.Before
    public void onThisTestsApplication() throws Exception {
        // If the field were renamed, getDeclaredField would throw NoSuchFieldException here and
        // every test in the class would fail.
        java.lang.reflect.Field context = QidianAnalysis.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    @After
    public void tearDown() {
        // Puts stock.server back on the stub server, so a test that left it on port 1 does not
        // break the tests after it.
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    @Test
    public void clicksAreBatchedAndAFailedBatchIsSentAgain() throws Exception {
        StubServer server = StubServer.start();
        CoreHandlers collector = (CoreHandlers) server.state.get("Core");
        // Only records sent during this test should be counted.
        collector.records.clear();
        final Context context = RuntimeEnvironment.getApplication();
        // on WiFi a batch is ten records
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active WiFi network set, the comment above says a batch is ten records, so ten
        // clicks below fill exactly one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // nothing listens on port 1: the first send fails
        System.setProperty("stock.server", "http://127.0.0.1:1/");
        QidianAnalysis analysis = QidianAnalysis.getInstance(context);
        analysis.startTrace("jdgpapp", new QidianAnalysis.IRunningEnvironmentProxy() {
            public String getPin() {
                return "pin1";
            }

            public String getChannel() {
                return "test";
            }

            public String getReleaseVersion() {
                return "1.0";
            }
        });
        // Each converter returns null for page views and a click carrying its own business_id,
        // btn_0 to btn_9, which are later matched by bid.
        for (int i = 0; i < 10; i++) {
            final String id = "btn_" + i;
            analysis.reportEventDataWithConverter(new QidianAnalysis.QiDianDataConverter() {
                public PVReportInfo converPVData() {
                    return null;
                }

                public EventReportInfo converEventData() {
                    EventReportInfo info = new EventReportInfo(context, Contants.EVENT_TYPE_ONCLICK);
                    info.business_id = id;
                    return info;
                }
            });
            Thread.sleep(2);
        }
        // Batch files live in this directory until a send succeeds.
        final File tempDir = new File(QiDianMain.tempDir);
        // Queued report work runs only when the work looper is idled.
        runWorkThread();
        // the batch was written to a file; the send failed, so the file stays
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ReportDataManger.getsInstance().getmTimerHandler().isStopped;
            }
        });
        // Exactly one batch file is expected: the ten clicks in a single file, kept after the
        // failure.
        assertEquals(1, tempDir.list().length);
        assertTrue(collector.records.isEmpty());

        System.setProperty("stock.server", server.baseUrl());
        // Forcing a report with the server now reachable resends the file left on disk.
        ReportDataManger.getsInstance().reportData(true);
        runWorkThread();
        // The file is removed once the send succeeds, so an empty directory means the batch went
        // through.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tempDir.list().length == 0;
            }
        });
        List<String> ids = new ArrayList<>();
        for (JSONObject record : collector.records) {
            // the app's own analytics, started by other tests, may report too
            if (record.optString("bid").startsWith("btn_")) {
                ids.add(record.getString("bid"));
                assertEquals(Contants.EVENT_TYPE_ONCLICK, record.getInt("typ"));
            }
        }
        // Sorting makes the check independent of the order in which the records arrived.
        Collections.sort(ids);
        assertEquals("[btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9]", ids.toString());
    }

    @Test
    public void aShownPageIsReportedAsAPageView() throws Exception {
        StubServer server = StubServer.start();
        CoreHandlers collector = (CoreHandlers) server.state.get("Core");
        collector.records.clear();
        System.setProperty("stock.server", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // as the app's start does (AppInitializer, through StatisticsBuilder)
        com.jd.jr.stock.frame.statistics.QidianStatistics.init(context);
        // setup creates, starts, resumes and shows a plain Activity, which should give a page-view
        // record with ctp "Activity".
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        // Advancing the main looper by 300 ms lets delayed callbacks from the page's start run
        // before the report is forced.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ReportDataManger.getsInstance().reportData(true);
        runWorkThread();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (collector.records) {
                    for (JSONObject record : collector.records) {
                        if (record.optInt("typ") == Contants.EVENT_TYPE_PV && record.optString("ctp").equals("Activity")) {
                            return true;
                        }
                    }
                }
                // Draining the work looper again on each poll picks up report work posted after
                // the first drain.
                runWorkThread();
                return false;
            }
        });
        // a day's active user is sent at once, sealed, and the collector takes it
        com.jd.jr.stock.frame.statistics.QidianStatistics.reportDau(context, "1", "dau-token", "1", "", "");
        // No work-looper drain is needed here: the daily-active report is expected to go out on
        // its own.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (collector.records) {
                    for (JSONObject record : collector.records) {
                        if (record.optString("token").equals("dau-token")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aTappedIconOfAShownPageIsRecordedAsAClick() throws Exception {
        StubServer server = StubServer.start();
        CoreHandlers collector = (CoreHandlers) server.state.get("Core");
        collector.records.clear();
        System.setProperty("stock.server", server.baseUrl());
        com.jd.jr.stock.frame.statistics.QidianStatistics.init(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<android.app.Activity> page =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).create();
        android.widget.ImageView icon = new android.widget.ImageView(page.get());
        // The click record names the view by this drawable's resource entry name, which the wait
        // below matches in imu.
        icon.setImageResource(com.selroza.stock.R.mipmap.ic_search_right_black);
        // A listener makes the view clickable, so performClick counts as a real tap.
        icon.setOnClickListener(v -> { });
        page.get().setContentView(icon);
        // The page has to be started, resumed and visible before a tap on it is recorded.
        page.start().resume().visible();
        icon.performClick();
        ReportDataManger.getsInstance().reportData(true);
        runWorkThread();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (collector.records) {
                    for (JSONObject record : collector.records) {
                        if (record.optInt("typ") == Contants.EVENT_TYPE_ONCLICK && record.optString("imu").equals("ic_search_right_black")) {
                            return true;
                        }
                    }
                }
                runWorkThread();
                return false;
            }
        });
    }

    @Test
    public void aClickRecordedTwiceIsSentOnce() throws Exception {
        StubServer server = StubServer.start();
        final CoreHandlers collector = (CoreHandlers) server.state.get("Core");
        collector.records.clear();
        System.setProperty("stock.server", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        com.jd.jr.stock.frame.statistics.QidianStatistics.init(context);
        EventReportInfo click = new EventReportInfo(context, Contants.EVENT_TYPE_ONCLICK);
        click.business_id = "twice";
        // a batch file as the report writes it, holding the same record twice
        File batch = new File(QiDianMain.tempDir, String.valueOf(System.currentTimeMillis()));
        // Each record is preceded by the "$:$" separator, the layout a report writes to a batch
        // file.
        java.nio.file.Files.write(batch.toPath(), ("$:$" + click.toJson() + "$:$" + click.toJson()).getBytes("UTF-8"));
        // Sending the file directly skips batching, so only the dedup on send is under test.
        com.jd.jr.autodata.network.DataSenderManager.getsInstance().sendData(batch.getPath());
        final List<String> sent = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (collector.records) {
                    // The list is rebuilt on every poll, so the final count reflects the
                    // collector's current records.
                    sent.clear();
                    for (JSONObject record : collector.records) {
                        if (record.optString("bid").equals("twice")) {
                            sent.add(record.optString("ctm"));
                        }
                    }
                }
                return !sent.isEmpty();
            }
        });
        // Two identical records in the file must reach the collector as one.
        assertEquals(1, sent.size());
    }

    private static void runWorkThread() {
        // idle runs every task already queued on the work handler's looper, on the test thread.
        shadowOf(QiDianMain.make().getMWorkHandler().getLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 3000 polls of 10 ms each, about 30 s, idling the main looper between them. The
        // closing assert fails the test if the condition never came true.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
