/*
 * Builds page-view records for activity, fragment, web and RN pages and appends each one as JSON
 * through QiDianTrace. Each report takes the next value of a static per-launch sequence (which
 * also restarts the in-page cse counter), the stored launch count and a creation time; most also
 * look up a business id by page name. Activity reports are posted 200 ms later on a Handler bound
 * to the looper of whichever thread first called getInstance. mPageNameMap keeps the current and
 * previous page for referrer fields. mPageIdMap remembers page ids from automatic reports, so a
 * repeat visit is flagged as going back until exitPage removes the id.
 */
package com.jd.jr.autodata.qidian;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jd.jr.autodata.R;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.Utils.VisitTimeManager;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.WatchMan;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.autodata.qidian.visual.ConfigFileManger;
import com.jd.jr.autodata.storage.Storage;
import com.jd.jr.autodata.storage.reportbean.ConfigInfo;
import com.jd.jr.autodata.storage.reportbean.PVReportInfo;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class QiDianPageReport {
    private final String TAG = "QiDianPageReport";
    private static QiDianPageReport sInstance;
    /**
     * Rises by one with each page view; set back to 0 only by initPvAccessSequence.
     */
    private static int sPvAccessSequence = 0;
    public static int sCurrentAccessSequence = 0;
    /**
     * Counter within the current page view: pvAccessSequencePlus zeroes it and getsCurrentCse
     * pre-increments, so the first call after a page view returns 1.
     */
    private static int sCurrentCse =0;
    /**
     * Launch count copied into every report; it stays 0 until init or accessCountPlus has run.
     */
    public static long mAccessCount = 0;
    private long startTime = 0, endTime = 0, mH5Start;
    private boolean isFirst = true;
    private Storage mStorge;
    /**
     * Page id mapped to the sequence number at which it was auto-reported; isBackPage reads only
     * whether a key is present.
     */
    private Map<String, String> mPageIdMap = new TreeMap<>();
    private String mCurrentPageId;
    private QiDianTrace mLog;

    private static HashSet<String> hasTabsFragmentActivitys;

    static {
        if (hasTabsFragmentActivitys == null) {
            hasTabsFragmentActivitys = new HashSet<>();
        }
        hasTabsFragmentActivitys.add("MainActivity");
        hasTabsFragmentActivitys.add("BaseContainerActivity");
    }

    private Handler mHandler;

    private Map<String, String> mPageNameMap = new HashMap<>();

    private QiDianPageReport() {
        // new Handler() binds to the calling thread's looper, so the first getInstance call must
        // come from a thread that has one; the delayed runnables run on that thread.
        mHandler = new Handler();
    }

    public static QiDianPageReport getInstance() {
        if (sInstance == null) {
            sInstance = new QiDianPageReport();
        }
        return sInstance;
    }

    /**
     * Example: after three page views this returns 4, and the next getsCurrentCse call returns 1.
     */
    public static int pvAccessSequencePlus(){
        sPvAccessSequence++;
        sCurrentCse = 0;
        return sPvAccessSequence;
    }

    public static int getsCurrentCse(){
        sCurrentCse ++;
        return sCurrentCse;
    }

    public static void initPvAccessSequence(){
        sPvAccessSequence = 0;
    }

    private boolean isBackPage(String id) {
        if (mPageIdMap == null) {
            mPageIdMap = new TreeMap<>();
        }
        // An empty id never counts as a back page.
        if (!TextUtils.isEmpty(id) && mPageIdMap.containsKey(id)) {
            return true;
        }
        return false;
    }

    /**
     * 根据缓存统计访问次数
     *
     * @param context
     */
    public void init(Context context) {
        accessCountPlus(context);
    }

    /**
     * 访问次数+1
     */
    public void accessCountPlus(Context context) {
        if (mStorge == null) {
            mStorge = Storage.newStorage(context, "jdjr_accessCount");
        }
        // Reads the stored value each time rather than trusting the field, so two calls store n+1
        // and then n+2.
        mAccessCount = mStorge.getLong("access_count", 0);
        ++mAccessCount;
        mStorge.putLong("access_count", mAccessCount);
        Timber.v("----访次 +1------：" + mAccessCount + "时间：" + ReportTools.getCurrentTime());
    }

    public void enterPage(final Activity activity) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // peekDecorView is null before the window's decor exists, and then no load time is
        // reported.
        View view = activity.getWindow().peekDecorView();
        String loadingTime = null;
        if (view != null) {
            Object start = view.getTag(R.id.qidian_create);
            if (start != null && (start instanceof Long)) {
                Long startTime = (Long) start;
                if (startTime != 0) {
                    loadingTime = String.valueOf(System.currentTimeMillis() - startTime);
                    // Resetting the tag to 0 means only the first enterPage after the start time
                    // was stored reports ldt; later visits leave it null.
                    view.setTag(R.id.qidian_create, 0L);
                }
            }
        }
        final String finalLoadingTime = loadingTime;
        // Runs 200 ms later on mHandler's thread, so the page name is taken from the activity's
        // state at that moment, not at entry.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String pageName = QiDianTrace.getPageName(activity, true);

                // These two names produce no report at all, and the sequence is not advanced.
                if ("MainActivity.MainHomeTabFragmentNew".equals(pageName) || "MainActivity".equals(pageName)) {
                    return;
                }

                Timber.e("Delay has fragment page name:" + pageName + "," + Thread.currentThread().getName());
                // White-listed pages and any name containing WebFragment produce no report.
                if (checkIgnore(pageName)) {
                    return;
                }

                View peekDecorView = activity.getWindow().peekDecorView();
                if (peekDecorView != null) {
                    String id = (String) peekDecorView.getTag(WatchMan.KEY_PAGE_ID);
                    if (TextUtils.isEmpty(id)) {
                        // A decor view with no page-id tag gets a timestamp id, which differs on
                        // each visit, so it never matches mPageIdMap and isBack stays "0".
                        id = String.valueOf(System.currentTimeMillis());
                    }

                    PVReportInfo reportInfo = new PVReportInfo(activity, Contants.EVENT_TYPE_PV);
                    reportInfo.ldt = finalLoadingTime;
                    reportInfo.isAuto = ReportInfo.AUTO_REPORT;
                    VisitTimeManager.getInstance(QidianAnalysis.getContext()).updatePV(pageName, null);
                    addParamAndSaveWithPVInfo(activity, id, pageName, reportInfo, true);

                }
            }
        }, 200);
    }

    public void reportAutoPV(final Activity activity, final PVReportInfo reportInfo) {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String pageName = QiDianTrace.getPageName(activity, true);

                View peekDecorView = activity.getWindow().peekDecorView();
                if (peekDecorView != null) {
                    String id = (String) peekDecorView.getTag(WatchMan.KEY_PAGE_ID);
                    if (TextUtils.isEmpty(id)) {
                        id = String.valueOf(System.currentTimeMillis());
                    }

                    // A page name already set by the caller overrides the one derived from the
                    // activity.
                    if (reportInfo.pageName != null) {
                        pageName = reportInfo.pageName;
                    }
                    // With isAuto false, neither mPageIdMap nor the referrer map changes, so
                    // manual reports neither mark a back navigation nor move prePage.
                    addParamAndSaveWithPVInfo(activity, id, pageName, reportInfo, false);
                }
            }
        }, 200);
    }


    private void addParamAndSaveWithPVInfo(Activity activity, String id, String pageName, PVReportInfo info,
                                           boolean isAuto) {
        info.pageId = id;

        info.pageName = pageName;


        info.createTime = ReportTools.getCurrentTime();
        //判断是否后退
        if (isBackPage(id)) {
            info.isBack = "1";
        } else {
            info.isBack = "0";
        }

        // Also restarts the shared cse counter; sCurrentAccessSequence below mirrors the value for
        // other readers.
        info.accessSequence = pvAccessSequencePlus();

        info.accessCount = mAccessCount;

        sCurrentAccessSequence = info.accessSequence;


        // pageName was assigned above, and the lookup depends on it.
        getBusinessId(activity.getApplicationContext(), info);

        if (isAuto) {
            mPageIdMap.put(id, String.valueOf(info.accessSequence));
            mCurrentPageId = id;


            setRefPage(info, pageName);

        }

        QiDianTrace.getInstance().appendLog(info.toJson());
        Timber.d(TAG,info.toJson());
    }

    /**
     * 根据页面名从配置中获取业务ID
     * @param context
     * @param info
     */
    private void  getBusinessId(Context context,PVReportInfo info){
        ConfigFileManger configFileManger = ConfigFileManger.getInstance(context);
        ConfigInfo configInfo = configFileManger.getConfigInfoFromDB(info.pageName);
        // With no config entry or an empty name, business_id keeps whatever value it had.
        if (configInfo!=null && !TextUtils.isEmpty(configInfo.name)){
            info.business_id = configInfo.name;
        }
    }

    public void backgroundPage(final Activity activity) {}

    public void exitPage(final Activity activity) {
        View peekDecorView = activity.getWindow().peekDecorView();
        if (peekDecorView != null) {
            String id = (String) peekDecorView.getTag(WatchMan.KEY_PAGE_ID);
            if (mPageIdMap != null && !TextUtils.isEmpty(id)) {
                // Once removed, a later report with the same id counts as a new visit again.
                mPageIdMap.remove(id);
            }
        }
    }

    private boolean hasFragment(String clzName) {
        return hasTabsFragmentActivitys != null && hasTabsFragmentActivitys.contains(clzName);
    }

    public void reportH5PV(Activity activity, String title, String url) {
        reportH5PV(activity, title, url, null);
    }

    public void setH5Start(long startTime){
        this.mH5Start = startTime;
    }

    public void reportH5PV(Activity activity, String title, String url, String jdu) {

        // The visit manager always sees "WebActivity" with the URL, whatever the hosting page is
        // named.
        VisitTimeManager.getInstance(QidianAnalysis.getContext()).updatePV("WebActivity", url);

        String fragmentPageName = QiDianTrace.getPageName(activity);
        View peekDecorView = activity.getWindow().peekDecorView();
        String id = (String) peekDecorView.getTag(WatchMan.KEY_PAGE_ID);

        PVReportInfo reportInfo = new PVReportInfo(activity, Contants.EVENT_TYPE_PV_H5);
        // The start comes from setH5Start; if that was never called, mH5Start is 0 and ldt equals
        // the current epoch time in milliseconds.
        long lft = System.currentTimeMillis()- mH5Start;
        reportInfo.ldt = String.valueOf(lft);
        reportInfo.pageId = id;
        reportInfo.pageName = "WebActivity";
        reportInfo.webViewURL = url;
        reportInfo.webViewTitle = title;


        reportInfo.accessSequence = pvAccessSequencePlus();

        reportInfo.accessCount = mAccessCount;
        reportInfo.jdu = jdu;
        reportInfo.createTime= ReportTools.getCurrentTime();

        sCurrentAccessSequence = reportInfo.accessSequence;

        // Set before setRefPage, which stores WatchMan.getPar() as the current parameter when the
        // page changes.
        WatchMan.setPar(url);
        // The referrer chain is advanced with the hosting page name, while the record itself is
        // named "WebActivity".
        setRefPage(reportInfo, fragmentPageName);


        QiDianTrace.getInstance().appendLog(reportInfo.toJson());
        Timber.d("reportH5PV ----" + reportInfo.toJson());
    }

    /**
     *
     * @param reportInfo
     *            需要上报的对象
     * @param currentPage
     *            Display Name
     */
    public void setRefPage(PVReportInfo reportInfo, String currentPage) {
        // Passes an empty report name, which clears any stored reportName.
        setRefPage(reportInfo, currentPage, "");
    }

    /**
     *
     * @param reportInfo
     *            需要上报的对象
     * @param currentPage
     *            Display Name
     */
    public void setRefPage(PVReportInfo reportInfo, String currentPage, String reportName) {
        if (mPageNameMap == null){
            mPageNameMap = new HashMap<>();
        }
        // The report name stands in only when no current page is given.
        if (!TextUtils.isEmpty(reportName) && TextUtils.isEmpty(currentPage)) {
            currentPage = reportName;
        }
        mPageNameMap.put("reportName", reportName);
        // First page: it becomes current, and refPage on this report is left untouched.
        if (!mPageNameMap.containsKey("currentPage") || TextUtils.isEmpty(mPageNameMap.get("currentPage"))) {
            mPageNameMap.put("currentPage", currentPage);
            mPageNameMap.put("currentPar", WatchMan.getPar());
        } else if (mPageNameMap.containsKey("currentPage") && !TextUtils.isEmpty(mPageNameMap.get("currentPage"))) {
            // Example sequence A, B, B, C: A is stored; B gets refPage A and becomes current with
            // prePage A; the second B reuses prePage A; C gets refPage B.
            if (currentPage.equals(mPageNameMap.get("currentPage"))) {
                if (mPageNameMap.containsKey("prePage") && !TextUtils.isEmpty(mPageNameMap.get("prePage"))) {
                    reportInfo.refPage = mPageNameMap.get("prePage");
                    reportInfo.refpar = mPageNameMap.get("prePar");
                }
            } else {
                reportInfo.refPage = mPageNameMap.get("currentPage");
                reportInfo.refpar = mPageNameMap.get("currentPar");

                mPageNameMap.put("prePage", reportInfo.refPage);
                mPageNameMap.put("prePar", reportInfo.refpar);
                mPageNameMap.put("currentPage", currentPage);
                mPageNameMap.put("currentPar", WatchMan.getPar());
            }
        }

    }

    public String getReportPage() {
        return mPageNameMap == null ? "" : mPageNameMap.containsKey("reportName") ? mPageNameMap.get("reportName") : "";
    }

    public String getCurrentPage() {
        return mPageNameMap == null ? "" : mPageNameMap.containsKey("currentPage") ? mPageNameMap.get("currentPage") : "";
    }

    public String getCurrentPar() {
        return mPageNameMap == null ? "" : mPageNameMap.containsKey("currentPar") ? mPageNameMap.get(
                "currentPar") : "";
    }

    public String getRefPage() {
        return mPageNameMap == null ? ""
                :mPageNameMap.containsKey("prePage")&& !TextUtils.isEmpty(mPageNameMap.get("prePage")) ? new Gson().toJson(mPageNameMap.get("prePage")) : "";
    }

    public String getRefPar() {
        return mPageNameMap == null ?""
                : mPageNameMap.containsKey("prePar") && !TextUtils.isEmpty(mPageNameMap.get("prePar")) ? new Gson().toJson(
                mPageNameMap.get("prePar")) : "";
    }

    public void reportRNPV(String currentPage) {
        // Built from the application context, so this record has no page id and no isBack value is
        // set here.
        PVReportInfo reportInfo = new PVReportInfo(QidianAnalysis.getContext(),
                Contants.EVENT_TYPE_PV_RN);
        reportInfo.pageName = currentPage;

        reportInfo.accessSequence = pvAccessSequencePlus();

        reportInfo.accessCount = mAccessCount;

        reportInfo.createTime = ReportTools.getCurrentTime();

        sCurrentAccessSequence = reportInfo.accessSequence;

        getBusinessId(QidianAnalysis.getContext().getApplicationContext(), reportInfo);
        setRefPage(reportInfo, currentPage);

        QiDianTrace.getInstance().appendLog(reportInfo.toJson());
    }

    public void reportFragmentPV(final Activity activity) {

        if (activity == null) {
            return;
        }

        String pageName = QiDianTrace.getPageName(activity, true);

        // Any page name containing WebFragment is skipped.
        if (pageName.lastIndexOf("WebFragment") == -1) {
            PVReportInfo reportInfo = new PVReportInfo(activity, Contants.EVENT_TYPE_PV);
            addPVParamAndSave(activity, pageName, reportInfo, true);
        }

    }


    public void reportFragmentPV(final Activity activity, final PVReportInfo reportInfo) {

        if (activity == null) {
            return;
        }

        String pageName = QiDianTrace.getPageName(activity, true);

        if (pageName.lastIndexOf("WebFragment") == -1) {
            // A page name already set on the caller's record overrides the derived one, but only
            // after the WebFragment check on the derived name.
            if (reportInfo.pageName != null) {
                pageName = reportInfo.pageName;
            }

            addPVParamAndSave(activity, pageName, reportInfo, false);
        }

    }

    private void addPVParamAndSave(final Activity activity, String pageName, PVReportInfo reportInfo, boolean isAutoReport) {

        reportInfo.pageName = pageName;

        reportInfo.createTime = ReportTools.getCurrentTime();

        reportInfo.accessSequence = pvAccessSequencePlus();

        reportInfo.accessCount = mAccessCount;


        // Keeps an isBack the caller has set and defaults to "0" otherwise.
        if (TextUtils.isEmpty(reportInfo.isBack)) {
            reportInfo.isBack = "0";
        }

        sCurrentAccessSequence = reportInfo.accessSequence;

        getBusinessId(activity.getApplicationContext(), reportInfo);

        // Only automatic fragment reports move the referrer chain; manual ones leave refPage as
        // the caller set it.
        if (isAutoReport) {
            setRefPage(reportInfo, pageName);
        }
        QiDianTrace.getInstance().appendLog(reportInfo.toJson());
        Timber.e("reportFragmentPV page name:" + reportInfo.pageName);
    }

    /**
     * 白名单过滤
     * @param pageName activty 或 Webview title (可以是空)
     * @return true 过滤 false不过滤
     */
    private boolean checkIgnore(String pageName) {
        // true means the page is skipped: it is on the white list or its name contains
        // WebFragment.
        return WhiteListManger.getsInstance().isPageWhiteList(pageName) || pageName.lastIndexOf("WebFragment") != -1;

    }
}
