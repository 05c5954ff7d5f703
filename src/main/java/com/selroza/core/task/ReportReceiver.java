/*
 * Receives server-error-report broadcasts and forwards each reported url and message to the server
 * through ReportTask, capping repeats per url. onReceive filters on the action and a non-empty
 * reportUrl, and sendReport counts sends in the shared AppConfig.reportCounts map.
 */
package com.selroza.core.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportReceiver extends BroadcastReceiver {


    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 5795, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 5795, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (context != null && intent != null && "com.selroza.stock.action.NOTIFICATION_SERVER_ERROR_REPORT".equals(intent.getAction())) {
            // Broadcasts with another action, a null context or intent, or no reportUrl are
            // ignored; reportMessage may be null and is passed on unchanged.
            String url = intent.getStringExtra("reportUrl");
            String msg = intent.getStringExtra("reportMessage");
            if (!TextUtils.isEmpty(url)) {
                sendReport(context, url, msg);
            }
        }
    }

    // Reports each url at most a few times
    private void sendReport(Context context, String url, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, url, msg}, this, changeQuickRedirect, false, 5796, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, msg}, this, changeQuickRedirect, false, 5796, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (!"report/reportError".equals(url)) {
            // The url report/reportError is never sent. The stored count goes from absent to 1, 2,
            // 3 and 4, one step per send, so each url is sent at most four times and is skipped
            // once its count reaches 4.
            if (!AppConfig.reportCounts.containsKey(url)) {
                new ReportTask(context, url, msg).sendRequest();
                AppConfig.reportCounts.put(url, 1);
            } else if (AppConfig.reportCounts.get(url) <= 3) {
                new ReportTask(context, url, msg).sendRequest();
                AppConfig.reportCounts.put(url, AppConfig.reportCounts.get(url) + 1);
            }
        }
    }

}
