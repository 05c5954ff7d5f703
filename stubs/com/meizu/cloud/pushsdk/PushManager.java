package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Stand-in for the Meizu push SDK (served by no registry). No push service runs here: register does
 * nothing; the SDK's answers would reach the app through MzPushMessageReceiver.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
