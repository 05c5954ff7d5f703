package com.jd.stat.security.jma;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * The device's soft fingerprint: a digest of facts an app can read (device id, brand, model,
 * screen, system version), the same for the same device.
 */
public class JMA {

    public static String getSoftFingerprint(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String facts = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.BRAND + "|" + Build.MODEL + "|" + dm.widthPixels + "x" + dm.heightPixels
                + "|" + Build.VERSION.SDK_INT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(facts.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
