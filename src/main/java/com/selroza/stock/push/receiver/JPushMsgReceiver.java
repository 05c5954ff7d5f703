/*
 * Broadcast receiver for JPush intents that dispatches on the intent action, tagging each call
 * with channel code "4". A registration id is saved with saveToken, a custom message goes to
 * receivePushMessage, a notification arrival goes to reportPushMessage and a notification open
 * goes to openPushAction. Payloads are read from the intent's extras bundle, and an intent without
 * extras is ignored. Any exception thrown while handling is caught and its stack trace is printed
 * only when AppConfig.isDebug is set, so a bad payload does not escape onReceive.
 */
package com.selroza.stock.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.push.PushUtils;

/**
 * 极光通道接收器
 */

public class JPushMsgReceiver extends BroadcastReceiver {
    public static final String LogTag = "*****JPush*****";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String message;
            if (bundle != null) {
                if (LogUtils.isDebug) {
                    LogUtils.printLog(LogTag, "onReceive - " + intent.getAction());
                }
                if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                    String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    PushUtils.getInstance().saveToken("4", registrationId);
                    if (LogUtils.isDebug) {
                        LogUtils.printLog(LogTag, "注册成功：" + registrationId);
                    }
                } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                    // Custom pass-through messages carry their payload under the MESSAGE key,
                    // while the two notification branches below read the EXTRA key instead.
                    message = bundle.getString("cn.jpush.android.MESSAGE");
                    if (LogUtils.isDebug) {
                        LogUtils.printLog(LogTag, "透传消息到达: "+message);
                    }
                    PushUtils.getInstance().receivePushMessage(message, "4");
                } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    message = bundle.getString("cn.jpush.android.EXTRA");
                    if (LogUtils.isDebug) {
                        LogUtils.printLog(LogTag, "通知消息到达: "+message);
                    }
                    PushUtils.getInstance().reportPushMessage(message, "4");
                } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    message = bundle.getString("cn.jpush.android.EXTRA");
                    if (LogUtils.isDebug) {
                        LogUtils.printLog(LogTag, "通知消息点击: "+message);
                    }
                    PushUtils.getInstance().openPushAction(message, "4");
                } else if (LogUtils.isDebug) {
                    LogUtils.printLog(LogTag, "Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception e){
            if (AppConfig.isDebug)
                e.printStackTrace();
        }

    }
}
