package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's signing certificate as an MD5 hex text (sent with requests so the server knows the build). */
public class ApkSignUtils {

    public static String getSignApk() {
        Context context = AppContextUtils.getAppContext();
        if (context == null) return "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return "";
            return DigestUtils.digest(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSignature() {
        return getSignApk();
    }
}
