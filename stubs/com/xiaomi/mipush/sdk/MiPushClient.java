package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK (served by no registry). No push service runs here: registering
 * keeps a registration id made on this device, which getRegId then returns.
 */
public class MiPushClient {

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        regId = "mi-" + appId + "-" + context.getPackageName();
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
