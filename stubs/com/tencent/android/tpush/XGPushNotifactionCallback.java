package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's notification callback (see XGPushManager). */
public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notifaction);
}
