/*
 * Each method reads one fact straight from the system on every call; nothing is cached. Most
 * methods that take a context return "" for a null one. getScreenWidth has no such check and
 * throws instead, and getOsVersion ignores its context.
 */
package com.jd.jr.autodata.Utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device and app facts that every analytics record carries.
 */
public class ReportTools {

    /**
     * Now, in milliseconds since 1970, as text.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID can come back null, and that becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Apps may not read the IMEI on current Android; reports carry none.
     */
    public static String getIMEI(Context context) {
        return "";
    }

    /**
     * "width*height" in pixels.
     */
    public static String getScreenDisplay(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 pixel screen gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // No null check here, unlike getScreenDisplay: a null context throws.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCpuVersion() {
        // The first ABI is the device's preferred one; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getAppVersionName(Context context) {
        try {
            // The catch turns a missing package and a null context alike into ""; a null
            // versionName is returned as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
