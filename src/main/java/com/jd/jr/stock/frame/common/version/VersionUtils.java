package com.jd.jr.stock.frame.common.version;

import android.content.Context;

import com.jd.jr.stock.frame.utils.DeviceInfo2;

/** The app's version as web pages are told it. */
public class VersionUtils {

    /** The installed version name, such as "5.2.0". */
    public static String getClientVersion(Context context) {
        return DeviceInfo2.getInstance(context).getVersionName();
    }
}
