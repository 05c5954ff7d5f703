/*
 * Handles the app's own notification-click broadcast. It parses the "param" extra as JSON, asks
 * IntentFactory for a target intent built from that JSON and starts it. It then reports the click
 * with PushClickRequest, using the JSON's "d" and "t" fields and the "channel" extra. A missing,
 * empty or unparseable param, or a null intent from IntentFactory, ends handling without opening
 * anything or reporting.
 */
package com.selroza.stock.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.push.request.PushClickRequest;

import org.json.JSONObject;

/**
 * 通知栏点击事件
 */

public class NotificationReceiver extends BroadcastReceiver {
    private static final String LogTag = "*****NotificationReceiver*****";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context || null == intent) {
            return;
        }
        String action = intent.getAction();
        if ("com.selroza.stock.action.NOTIFICATION_CLICK".equals(action)) {
            JSONObject messageJson = null;
            String msg = intent.getStringExtra("param");
            if (!StringUtils.isEmpty(msg)) {
                try {
                    messageJson = new JSONObject(msg);
                } catch (Exception e){
                    if (AppConfig.isDebug)
                        e.printStackTrace();
                }
            }
            // messageJson stays null when parsing fails, which is what stops the flow here.
            if (null != messageJson) {
                String msgChannel = intent.getStringExtra("channel");
                // 消息点击流
                Intent popIntent = IntentFactory.buildIntent(context, messageJson.toString());
                if (null != popIntent) {
                    context.startActivity(popIntent);
                    // 消息点击上报
                    new PushClickRequest(context, messageJson.optString("d"), messageJson.optString("t"), msgChannel).exec();
                }
            }
        }
    }
}
