package com.huawei.android.pushagent.api;

import android.content.Context;

/**
 * Stand-in for the Huawei push SDK 2.x (served by no registry). No push service runs here: requestToken
 * does nothing; the SDK's answers would reach the app through PushEventReceiver.
 */
public class PushManager {

    public static void requestToken(Context context) {
    }
}
