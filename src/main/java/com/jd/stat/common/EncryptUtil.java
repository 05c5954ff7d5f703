/*
 * Exposes native encryption, detection and root-check functions from the jdJmaEncryptUtil library,
 * loaded through LibraryLoader with AppSecurity.instance as its context. The static initializer
 * tries the load, and each isLoaded call tries again until one attempt succeeds. The synchronized
 * loader and the loaded flag stop a successful load from running twice. The native methods
 * themselves never check the flag.
 */
package com.jd.stat.common;

import android.content.Context;

import com.jd.stat.common.relinker.LibraryLoader;
import com.jd.stat.security.AppSecurity;

import java.util.HashMap;

public class EncryptUtil {

    private static boolean loaded = false;

    static {
        loadNativeLibrary();
    }

    private static synchronized void loadNativeLibrary() {
        if (!loaded) {
            try {
                LibraryLoader.loadLibrary(AppSecurity.instance, "jdJmaEncryptUtil", null, null);
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
                e.printStackTrace();
            }
        }
    }

    public static boolean isLoaded() {

        // Trying again here lets a load that failed during class initialization succeed later.
        loadNativeLibrary();

        return loaded;
    }

    public static native HashMap<String, String> encrypt(Context paramContext, String input, String paramString, boolean paramBoolean);

    public static native String detect();

    public static native int checkSu(Object[] calledFuncArray);


}
