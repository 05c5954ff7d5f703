/*
 * Decides when buffered trace logs are written to files and handed to the sender. After
 * startTimer, a TimerHandler calls reportData(true) every interval; NetworkChangeReceiver calls
 * reportData(false). Both run on QiDianMain's work handler, where the buffered count is compared
 * with a network-dependent threshold. Online, logs are written to a timestamp-named file in the
 * temp directory and sent, then up to three queued failed files are resent. Offline, logs are
 * persisted only once they exceed the maximum count. initFailedFiles queues leftover files from
 * the temp directory in ReportDataFaileManger.
 */
package com.jd.jr.autodata.qidian.report;

import android.text.TextUtils;

import com.jd.jr.autodata.Utils.FileUtils;
import com.jd.jr.autodata.Utils.NetworkUtils;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.autodata.network.DataSenderManager;
import com.jd.jr.autodata.qidian.QiDianMain;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 奇点日志上报管理类
 */

public class ReportDataManger {

    // 最大上报的失败次数
    private static final int MAX_FAILED_NUM = 3;

    // 不同网络环境下定时
    private static long INTERVAL_2G = 30 * 1000;
    /**
     * Values are in milliseconds. This one is public because TimerHandler starts with it. The
     * timer sees a changed value only after checkNetWork copies one into it.
     */
    public static long INTERVAL_4G = 20 * 1000;
    private static long INTERVAL_WIFI = 10 * 1000;
    // 不同网络环境下定数
    private static int NUM_2G = 5;
    /**
     * Copied into QiDianMain.UELOG_UPLOAD_COUNT by checkUploadNum; setReportNums replaces them.
     */
    private static int NUM_4G = 10;
    private static int NUM_WIFI = 10;

    private static ReportDataManger sInstance;

    // 定时触发器
    private TimerHandler mTimerHandler;
    // 上报管理者
    private DataSenderManager mSender;

    public static ReportDataManger getsInstance() {
        if(sInstance == null){
            sInstance = new ReportDataManger();
        }
        return sInstance;
    }

    /**
     * Field initializers run before this body, so mTimerHandlerListener is already set when the
     * timer is built.
     */
    private ReportDataManger() {

        if(mTimerHandler == null){
            mTimerHandler = new TimerHandler(mTimerHandlerListener);
        }

        mSender = DataSenderManager.getsInstance();
    }

    private TimerHandler.TimerHandlerListener mTimerHandlerListener = new TimerHandler.TimerHandlerListener() {
        @Override
        public void callBack() {
            Timber.d("-------计时器触发上报------");
            reportData(true);
        }
    };

    /**
     * Acts only when stopped. It reattaches the listener cleared by stopTimer, drops pending
     * messages so that one tick is pending, and schedules the first tick one interval later.
     */
    public void startTimer(){
        if(mTimerHandler != null && mTimerHandler.isStopped){
            mTimerHandler.listener = mTimerHandlerListener;
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler.sendEmptyMessageDelayed(TimerHandler.MSG_TIMER_ID, mTimerHandler.interval);
            mTimerHandler.isStopped = false;
        }
    }

    public void stopTimer(){
        // Removing the messages ends the self-rescheduling loop in TimerHandler.
        if(mTimerHandler != null && !mTimerHandler.isStopped){
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler.listener = null;
            mTimerHandler.isStopped = true;
        }
    }

    /**
     * 2G and 3G share the slowest interval and 4G gets its own. Every other type, Wi-Fi or any
     * unmatched one, gets the Wi-Fi interval, which TimerHandler uses from its next reschedule.
     */
    public void checkNetWork(){
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(QidianAnalysis.getContext());
        if(networkType == NetworkUtils.NetworkType._2G|| networkType == NetworkUtils.NetworkType._3G){
            mTimerHandler.interval = INTERVAL_2G;
        }else if(networkType == NetworkUtils.NetworkType._4G){
            mTimerHandler.interval = INTERVAL_4G;
        }else{
            mTimerHandler.interval = INTERVAL_WIFI;
        }
    }

    /**
     * 保存、上报数据
     * @param isForceSend 有未上报数据时即上报，不论是否达到上报条数
     */
    public void reportData(final boolean isForceSend) {
        // Posted so that the checks and file writes run on that handler's thread, one posted task
        // at a time.
        QiDianMain.make().getMWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a temp directory there is nowhere to write files, so the pass does
                // nothing.
                if(TextUtils.isEmpty(QiDianMain.tempDir)){
                    return;
                }

                int count = QiDianTrace.getInstance().getCount();

                if(NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext())) {
                    checkUploadNum();
                    // Example on Wi-Fi with the default threshold of 10: a count of 12 sends on
                    // any call, a count of 4 sends only from a timer tick, where isForceSend is
                    // true, and a count of 0 never sends.
                    if (count >= QiDianMain.UELOG_UPLOAD_COUNT) {
                        Timber.e("-------计数上报------- " + count);
                        doSendFile();
                    } else if (count > 0 && isForceSend) {
                        Timber.e("-------计时上报------- " + count);
                        doSendFile();
                    }
                } else{
                    // 判断最大累计量
                    if (count > QiDianMain.MAX_UPLOAD_COUNT) {
                        // 持久化数据
                        FileUtils.writeFile(QiDianMain.tempDir + "/" + System.currentTimeMillis(),
                                QiDianTrace.getInstance().pop());
                    }
                    return;
                }

                // 尝试上报之前失败的文件
                String failedRoot = null;
                // At most MAX_FAILED_NUM files are handled per pass; a null poll means the queue
                // is empty.
                for (int i = 0; i < MAX_FAILED_NUM; i++) {
                    failedRoot = ReportDataFaileManger.getsInstance().pollFile();
                    if (failedRoot == null) {
                        break;
                    }
                    Timber.v("----奇点上报:重新上报失败数据------："+failedRoot);
                    mSender.sendData(failedRoot);
                }
            }
        });
    }

    // 写入本地文件后上报
    private void doSendFile(){
        // The file holds whatever pop returns at this moment. Its millisecond timestamp name is
        // the kind of name getFailedRoot accepts.
        String report_file = QiDianMain.tempDir + "/" + System.currentTimeMillis();
        FileUtils.writeFile(report_file, QiDianTrace.getInstance().pop());
        mSender.sendData(report_file);
    }

    /**
     * 确定上报数量
     */
    public void checkUploadNum(){
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(QidianAnalysis.getContext());
        if(networkType == NetworkUtils.NetworkType._2G|| networkType == NetworkUtils.NetworkType._3G){
            Timber.d("-------当前网络2G3G------");
            QiDianMain.UELOG_UPLOAD_COUNT = NUM_2G;
        }else if(networkType == NetworkUtils.NetworkType._4G){
            Timber.d("-------当前网络4G------");
            QiDianMain.UELOG_UPLOAD_COUNT = NUM_4G;
        }else{
            Timber.d("-------当前网络wifi------");
            QiDianMain.UELOG_UPLOAD_COUNT = NUM_WIFI;
        }
    }

    public TimerHandler getmTimerHandler() {
        return mTimerHandler;
    }

    /**
     * 配置上报的时间间隔
     *
     * @param twoG
     * @param fourG
     * @param wifi
     */
    public static void setReportWaitingTime(int twoG, int fourG, int wifi) {
        // Arguments are in seconds, e.g. (30, 20, 10) restores the defaults; the timer picks the
        // new value up only at the next checkNetWork.
        INTERVAL_2G = twoG * 1000;
        INTERVAL_4G = fourG * 1000;
        INTERVAL_WIFI = wifi * 1000;
    }

    /**
     * 配置上报的数据条数
     *
     * @param twoG
     * @param fourG
     * @param wifi
     */
    public static void setReportNums(int twoG, int fourG, int wifi) {
        // The new counts take effect when checkUploadNum next runs, which reportData does on every
        // online pass.
        NUM_2G = twoG;
        NUM_4G = fourG;
        NUM_WIFI = wifi;
    }

    // 初始化加载失败报文
    public void initFailedFiles() {
        // 子线程执行
        QiDianMain.make().getMWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null result, when tempDir is null or missing, queues nothing; each accepted
                // name becomes a full path under tempDir.
                String[] failedFiles = getFailedRoot();
                if (failedFiles != null && failedFiles.length > 0) {
                    for (String file :failedFiles) {
                        ReportDataFaileManger.getsInstance().pushFile(QiDianMain.tempDir + File.separator + file);
                    }
                }
            }
        });
    }


    private String[] getFailedRoot() {
        if (QiDianMain.tempDir != null){
            File file = new File(QiDianMain.tempDir);
            if (file.exists()){
                return file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {

                        try{
                            // Accepts only names that parse as a positive long and files smaller
                            // than 2 * 1024 * 1024 = 2,097,152 bytes. For example, a 1 KB file
                            // named "123456" passes, while "log.txt" throws NumberFormatException
                            // and is rejected.
                            return Long.parseLong(filename) > 0 && (new File(dir, filename)).length() < 2 * 1024 * 1024;
                        }catch(Exception e){

                            return false;
                        }
                    }
                });
            }
        }

        return null;
    }
}
