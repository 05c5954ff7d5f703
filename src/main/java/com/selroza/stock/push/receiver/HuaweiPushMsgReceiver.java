/*
 * Receives callbacks from the Huawei push SDK and forwards them to PushUtils under the channel
 * code "3". A new token is stored with saveToken. A pass-through payload is decoded from UTF-8
 * bytes and handed to receivePushMessage. Notification opens and button clicks are only logged,
 * and only in debug builds. Every event is then passed on to the base class.
 */
package com.selroza.stock.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.push.PushUtils;

import java.io.UnsupportedEncodingException;

/**
 * 华为通道接收器
 */
public class HuaweiPushMsgReceiver extends PushEventReceiver {
    public static final String LogTag = "*****HuaweiPush*****";
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        PushUtils.getInstance().saveToken("3", token);
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "注册成功：" + token);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Starts as an empty string so that, if decoding fails, an empty string rather than null
        // is forwarded below.
        String pushMessage = "";
        try {
            pushMessage = new String(msg,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (AppConfig.isDebug)
                e.printStackTrace();
        }
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "消息接收成功: "+pushMessage);
        }
        PushUtils.getInstance().receivePushMessage(pushMessage, "3");
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "Event: " + event.toString());
        }
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            String pushMessage = extras.getString("pushMsg");
            if (LogUtils.isDebug) {
                LogUtils.printLog(LogTag, "通知消息点击: "+pushMessage);
            }
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {

        }
        // Reached for every event type, including ones matched by neither branch above.
        super.onEvent(context, event, extras);
    }
}
