/*
 * Static wrappers that read and write app-level values (device id, version name and code, patch
 * version, launch URI, host auth interval) under fixed keys in the shared PrefsStore. Each getter
 * returns a fixed default when its key has never been saved.
 */
package com.jd.jr.stock.frame.prefs;

import android.content.Context;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 存储App相关数据
 *
 */

public class AppPrefs {

    /**
     * 存储设备唯一标识
     */
    public static void saveDeviceUuid(Context context, String uuid) {
        PrefsStore.getInstance(context).putString2("jdstock_device_uuid", uuid);
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceUuid(Context context) {
        return PrefsStore.getInstance(context).getString("jdstock_device_uuid", "");
    }

    /**
     * 保存app版本号
     */
    public static void saveAppVersion(Context context, String appVersion) {
        PrefsStore.getInstance(context).putString2("app_version", appVersion);
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersion(Context context) {
        return PrefsStore.getInstance(context).getString("app_version", "");
    }

    /**
     * 保存app CODE
     */
    public static void saveAppVersionCode(Context context, String appVersionCode) {
        // The code arrives as text and is stored as an int through NumberUtils.toInt, so "1203" is
        // stored as 1203 and read back with getAppVersionCode.
        PrefsStore.getInstance(context).putInt2("app_version_code", NumberUtils.toInt(appVersionCode));
    }

    /**
     * 获取app CODE
     */
    public static int getAppVersionCode(Context context) {
        return PrefsStore.getInstance(context).getInt("app_version_code", 0);
    }

    /**
     * 保存补丁版本号
     */
    public static void savePatchVersion(Context context, int patchVersion) {
        PrefsStore.getInstance(context).putInt2("patch_version", patchVersion);
    }

    /**
     * 保存启动参数
     */
    public static void saveLaunchIntentParams(Context context, String uri) {
        PrefsStore.getInstance(context).putString2("launch_intent_params", uri);
    }

    /**
     * 获取启动参数
     *
     * @return uri
     */
    public static String getLaunchIntentParams(Context context) {
        return PrefsStore.getInstance(context).getString("launch_intent_params", "");
    }

    /**
     * 保存授权host的时间间隔
     */
    public static void saveAuthHostInterval(long time) {
        // Takes the application context from AppContextUtils, so callers need no Context of their
        // own.
        PrefsStore.getInstance(AppContextUtils.getAppContext()).putLong2("jdstock_auth_host_interval", time);
    }

    public static long getAuthHostInterval() {
        // Falls back to 60 * 60 = 3600 when nothing has been saved.
        return PrefsStore.getInstance(AppContextUtils.getAppContext()).getLong("jdstock_auth_host_interval", 60 * 60);
    }

}
