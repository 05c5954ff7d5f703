/*
 * Returns the app's package name read through the application context, or null when the context is
 * null.
 */
package com.fenrelin.fidosdk.device;

import android.content.Context;

public class PackageUtils {
    public PackageUtils() {}

    public static String getPackageName2(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext().getPackageName();
    }
}
