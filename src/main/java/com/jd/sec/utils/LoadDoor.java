/*
 * Wraps the Security native library behind a singleton. A static initializer tries the load once
 * when the class initializes and records the outcome in loaded. Each public method checks that
 * flag and calls its native function only when loading succeeded. Otherwise encryption and token
 * lookups return an empty string and the fingerprint check returns false. Load failures print a
 * stack trace only when DebugFlagProvider reports debug mode.
 */
package com.jd.sec.utils;

import android.content.Context;

import logo.DebugFlagProvider;

public class LoadDoor {
    private static boolean loaded;
    private LoadDoor() {}

    private static native boolean checkFingers(Object context, String packageName, String fea0, String fea1, String fea2, String fea3);
    private static native String enc(String str);
    private static native String getToken(Object context);

    public static LoadDoor getInstance() {
        return InstanceHolder.instance;
    }

    public String encryptString(String str) {
        String res = "";
        if (loaded) {
            res = enc(str);
        }
        return res;
    }

    public String fetchToken(Context context) {
        String res = "";
        if (loaded) {
            res = getToken(context);
        }
        return res;
    }

    public boolean checkFingerprints(Context context, String packageName, String[] fta) {
        if (loaded) {
            // fta must hold at least four elements: a shorter array throws
            // ArrayIndexOutOfBoundsException and a null one throws NullPointerException, both
            // before the native call.
            return checkFingers(context, packageName, fta[0], fta[1], fta[2], fta[3]);
        } else {
            return false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    static {
        try {
            System.loadLibrary("Security");
            loaded = true;
        } catch (Throwable t) {
            if (DebugFlagProvider.isDebug()) {
                t.printStackTrace();
            }
            loaded = false;
        }
    }

    /**
     * The holder creates the singleton only when getInstance first touches it.
     */
    static class InstanceHolder {
        static LoadDoor instance = new LoadDoor();
    }
}
