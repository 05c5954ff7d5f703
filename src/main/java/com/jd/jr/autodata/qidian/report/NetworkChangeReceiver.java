/*
 * Reacts to connectivity broadcasts by re-reading the network type, so that the report timer
 * interval and the upload-count threshold match the new connection, then asks ReportDataManger for
 * a non-forced report. Broadcasts with any other action are ignored.
 */
package com.jd.jr.autodata.qidian.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.qidian.QiDianMain;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("----网络变化----" + action);
        // reportData(false) sends buffered logs only once their count reaches the threshold. When
        // the device is online, it still retries up to three queued failed files.
        if(!TextUtils.isEmpty(action) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 网络
            ReportDataManger.getsInstance().checkNetWork();
            // 埋点
            ReportDataManger.getsInstance().checkUploadNum();
            Timber.d("----网络变化后time----"+ReportDataManger.getsInstance().getmTimerHandler().interval);
            Timber.d("----网络变化后num----"+QiDianMain.UELOG_UPLOAD_COUNT);

            ReportDataManger.getsInstance().reportData(false);
        }
    }
}
