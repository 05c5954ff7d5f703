/*
 * Receives the server-error-report broadcast and turns it into a ReportErrorRequest for the
 * failing URL. It counts how many reports each URL has produced in the shared
 * AppConfig2.reportCounts map so that repeated failures of one URL are sent only a limited number
 * of times.
 */
package com.jd.jr.stock.core.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;

/****************************************
 * 功能说明: 错误日志上报接收器
 ****************************************/

public class ReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a null context or intent before reading the action.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.selroza.stock.action.NOTIFICATION_SERVER_ERROR_REPORT".equals(action)) {
            String reportUrl = intent.getStringExtra("reportUrl");
            String reportMessage = intent.getStringExtra("reportMessage");
            // A broadcast without a report URL is dropped. The message may be null and is passed
            // on as it is.
            if (!TextUtils.isEmpty(reportUrl)) {
                sendReport(context, reportUrl, reportMessage);
            }
        }
    }

    private void sendReport(Context context, String reportUrl, String reportMessage) {
        //防止与上报接口重复上报问题
        if ("report/reportError".equals(reportUrl)) {
            return;
        }
        if (!AppConfig2.reportCounts.containsKey(reportUrl)) {
            //从未上报过，需要上报
            new ReportErrorRequest(context, reportUrl, reportMessage).exec();
            AppConfig2.reportCounts.put(reportUrl, 1);
        } else {
            //已经上报过
            //并且未到上报的最大值，需要上报
            if (AppConfig2.reportCounts.get(reportUrl) <= 3) {
                new ReportErrorRequest(context, reportUrl, reportMessage).exec();
                AppConfig2.reportCounts.put(reportUrl, AppConfig2.reportCounts.get(reportUrl) + 1);
            }
        }
    }
}
