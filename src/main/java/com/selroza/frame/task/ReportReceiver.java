/*
 * Listens for server-error broadcasts and passes each reported URL and message to ErrorReportTask.
 * It limits reports per URL through the shared AppState.errorReportCounts map, so any one URL is
 * reported only a bounded number of times.
 */
package com.selroza.frame.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.app.AppState;

public class ReportReceiver extends BroadcastReceiver {
    public ReportReceiver() {
        // 引用 Nuwa 的 Hack 类，条件恒为假，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * str is the failing URL and str2 the message. A URL equal to "report/reportError" is never
     * reported, so a failed report does not set off another one.
     */
    private void reportError(Context context, String str, String str2) {
        if (!"report/reportError".equals(str)) {
            if (!AppState.errorReportCounts.containsKey(str)) {
                new ErrorReportTask(context, str, str2).exec();
                AppState.errorReportCounts.put(str, 1);
            } else if (AppState.errorReportCounts.get(str).intValue() <= 3) {
                new ErrorReportTask(context, str, str2).exec();
                AppState.errorReportCounts.put(str, Integer.valueOf(AppState.errorReportCounts.get(str).intValue() + 1));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            if ("com.selroza.stock.action.NOTIFICATION_SERVER_ERROR_REPORT".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("reportUrl");
                String stringExtra2 = intent.getStringExtra("reportMessage");
                // Broadcasts without a reportUrl are ignored, while a null message is passed on as
                // is.
                if (!TextUtils.isEmpty(stringExtra)) {
                    reportError(context, stringExtra, stringExtra2);
                }
            }
        }
    }
}
