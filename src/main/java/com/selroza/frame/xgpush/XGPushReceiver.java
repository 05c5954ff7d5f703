/*
 * Receives the push SDK's callbacks for registration, unregistration, tag set and delete,
 * notification display and click, and pass-through text messages, and only writes their outcomes
 * to AppLogger. It starts nothing and keeps no state between calls. Every callback with work to do
 * treats errorCode 0 as success and appends any other code to the log text. Every callback except
 * the display one returns early on a null context, and the click and text-message handlers parse
 * custom content as JSON and log its "key" value.
 */
package com.selroza.frame.xgpush;

import android.content.Context;

import com.selroza.frame.utils.AppLogger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *信鸽接收回调类
 */
public class XGPushReceiver extends XGPushBaseReceiver {

    /**
     * The display callback is left empty, so a shown notification produces no log.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }




    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            // The failure text ends with the raw code, so errorCode 5 logs "反注册失败5".
            text = "反注册失败" + errorCode;
        }
        AppLogger.debug("XGPushReceiver", text);

    }

    /**
     * 注册结果回调
     *
     * @param context
     * @param registerResult 注册结果，包含设备token
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        // This log runs before the null check, so a null registerResult still appears once in the
        // log.
        AppLogger.debug("XGPushReceiver", "onRegisterResult() message : " + registerResult);
        if (context == null || registerResult == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = registerResult + "注册成功";
            //获取token
            registerResult.getToken();
        } else {
            text = registerResult + "注册失败，错误码：" + errorCode;
        }
        AppLogger.debug("XGPushReceiver", text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        AppLogger.debug("XGPushReceiver", text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        AppLogger.debug("XGPushReceiver", text);

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only action types 0 (opened) and 2 (cleared) set text. Any other type leaves it "", and
        // the last log line then prints an empty message.
        if (message.getActionType() == 0L) {
            //通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            //通知被清除
            text = "通知被清除 :" + message;
        }

        AppLogger.debug("XGPushReceiver", "广播接收到通知被点击:" + message.toString());

        //获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing. Malformed JSON is caught and its stack trace
        // printed, so the final log line still runs.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both for a missing "key" and for an explicit JSON null, so
                // getString only runs on a present value. getString also returns numbers and
                // booleans as text.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    AppLogger.debug("XGPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger.debug("XGPushReceiver", text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Both inputs are checked first because the message is dereferenced right after. A null is
        // logged rather than silently skipped.
        if (context == null || message == null) {
            AppLogger.debug("XGPushReceiver", "xyz onTextMessage() context is null or message is null");
            return;
        }
        //获取自定义key-value
        AppLogger.debug("XGPushReceiver", "xyz onTextMessage() message :" + message.toString());
        String customContent = message.getCustomContent();
        // This parses the same way as the click handler: empty content is skipped, and a
        // JSONException is printed without being rethrown.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    AppLogger.debug("XGPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
