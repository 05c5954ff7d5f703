package com.huawei.android.pushagent;

/** Stand-in for the Huawei push SDK's receiver events (see com.huawei.android.pushagent.api.PushManager). */
public class PushReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}
