package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the XG (Tencent) push SDK 3.x, which no registry serves. No push service runs here:
 * registering answers at once with a token made on this device; notifications reach the app only as
 * the SDK's broadcasts would (XGPushBaseReceiver) or through the notification callback.
 */
public class XGPushManager {

    private static boolean enabled = true;
    private static XGPushNotifactionCallback notifactionCallback;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        if (enabled) {
            callback.onSuccess("xg-" + context.getPackageName(), 0);
        } else {
            callback.onFail(null, -1, "service disabled");
        }
    }

    public static void enableService(Context context, boolean enable) {
        enabled = enable;
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** Hands a notification to the callback set by the app, as the SDK does when one arrives. */
    public static void notify(XGNotifaction notifaction) {
        if (enabled && notifactionCallback != null) {
            notifactionCallback.handleNotify(notifaction);
        }
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }
}
