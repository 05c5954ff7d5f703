/*
 * Keeps one lazily created instance that loads the JRSecurity native library through ReLinker and
 * offers native key lookups. getInstance must run first: it records in isLoadLibrary whether
 * loading worked. getSecurityInfo checks that flag before calling the native getSecurityKey and
 * caches the result on the instance. When the native value is empty, or the call throws, it falls
 * back to the static key field.
 */
package com.jd.jrapp.security;

import android.content.Context;
import android.text.TextUtils;

public class JDJRSecurity {
    private String TAG = "JDJRSecurity";
    private Context mContext;
    public static boolean isLoadLibrary = false;
    private static volatile JDJRSecurity sInstance;
    /**
     * Fallback value for getSecurityInfo when the native lookup gives nothing; it is null until
     * assigned.
     */
    public static String key = null;
    private String securityKey;

    private JDJRSecurity(Context context) {
        this.mContext = context;
    }

    public static native String getSecurityKey(String paramString, Object context);

    public static native String getSignKey(Object context);

    public static native String getSugarRushKey(String pin, Object context);

    public static JDJRSecurity getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JDJRSecurity.class) {
                if (sInstance == null) {
                    // The library load runs only on the call that creates the instance, inside the
                    // lock; later calls ignore their context.
                    sInstance = new JDJRSecurity(context);
                    isLoadLibrary = ReLinker.getInstance().loadLibrary(context, "JRSecurity");
                }
            }
        }
        return sInstance;
    }

    public static void trackEvent() {
        System.exit(0);
    }

    public String getSecurityInfo() {
        // The native lookup is tried again on every call until it returns a non-empty value.
        if ((TextUtils.isEmpty(this.securityKey)) && (isLoadLibrary))
            try {
                // Any Throwable, including UnsatisfiedLinkError, is swallowed so the fallback
                // below applies.
                this.securityKey = getSecurityKey("", this.mContext);
            } catch (Throwable ignored) {
            }
        if (TextUtils.isEmpty(this.securityKey))
            this.securityKey = key;
        return this.securityKey;
    }
}
