package com.jd.jr.autodata.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.autodata.network.DataSenderManager;
import com.jd.jr.autodata.qidian.QiDianMain;
import com.jd.jr.autodata.qidian.report.ReportDataManger;
import com.jd.jr.autodata.storage.reportbean.DAUInfo;
import com.jd.jr.autodata.storage.reportbean.EventReportInfo;
import com.jd.jr.autodata.storage.reportbean.PVReportInfo;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

/**
 * Entry of the QiDian analytics: the app starts the trace once with its system id and the
 * callbacks that give the signed-in pin, the channel and the version; page views and events are
 * then recorded (QiDianTrace buffers them and ReportDataManger sends them in batches), the DAU
 * record is sent at once.
 */
public class QidianAnalysis {

    private static QidianAnalysis sInstance;
    private static Context sContext;

    private String systemId;
    private boolean openTrace;
    private IRunningEnvironmentProxy proxy;

    /**
     * Where the host app tells the state it runs in.
     */
    public interface IRunningEnvironmentProxy {
        String getPin();

        String getChannel();

        String getReleaseVersion();
    }

    /**
     * Builds the record of one page view or one event when it is reported.
     */
    public interface QiDianDataConverter {
        PVReportInfo converPVData();

        EventReportInfo converEventData();
    }

    public static synchronized QidianAnalysis getInstance(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (sInstance == null) {
            sInstance = new QidianAnalysis();
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setDeviceID(String deviceId) {
        ReportInfo.sDeviceId = deviceId;
    }

    public void setOpenTrace(boolean openTrace) {
        this.openTrace = openTrace;
    }

    /**
     * Starts tracing: page views of every activity are recorded from now on, files a former run
     * could not send are queued again, and the batch timer runs.
     */
    public void startTrace(String systemId, IRunningEnvironmentProxy proxy) {
        this.systemId = systemId;
        this.proxy = proxy;
        QiDianMain.make().startTrace(openTrace ? new Timber.DebugTree() : null);
        ReportDataManger.getsInstance().initFailedFiles();
        ReportDataManger.getsInstance().checkNetWork();
        ReportDataManger.getsInstance().startTimer();
    }

    public String getStystemId() {
        return systemId;
    }

    public String getPin() {
        return proxy == null ? "" : proxy.getPin();
    }

    public String getChannel() {
        return proxy == null ? "" : proxy.getChannel();
    }

    public String getReleaseVersion() {
        return proxy == null ? "" : proxy.getReleaseVersion();
    }

    public void reportPVDataWithConverter(QiDianDataConverter converter) {
        PVReportInfo info = converter == null ? null : converter.converPVData();
        if (info != null) {
            QiDianTrace.getInstance().appendLog(info.toJson());
        }
    }

    public void reportEventDataWithConverter(QiDianDataConverter converter) {
        EventReportInfo info = converter == null ? null : converter.converEventData();
        if (info != null) {
            QiDianTrace.getInstance().appendLog(info.toJson());
        }
    }

    public void reportDAUData(DAUInfo info) {
        DataSenderManager.getsInstance().sendReportData(info);
    }

    /**
     * Extra page data an activity adds to its page name; no screen of this app gives any.
     */
    public static Object getActivityData(Activity activity) {
        return null;
    }

    /**
     * Extra page data a fragment adds to its page name; no screen of this app gives any.
     */
    public static Object getFragmentData(Fragment fragment) {
        return null;
    }
}
