package com.appinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the long-connection SDK's AppInfo helper (com.appinfo, not published anywhere): gives the
 * id the netty client sends as the business type of its auth request. Here that id is the device's
 * Android id, or the package name where the device has none.
 */
public class AppInfo {

    private static AppInfo instance;

    private final Context context;

    private AppInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    public String getId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? context.getPackageName() : id;
    }
}
