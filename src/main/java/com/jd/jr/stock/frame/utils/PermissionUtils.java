/*
 * Checks and requests Android runtime permissions for an activity or a support fragment, and opens
 * the app's system settings page. Every check goes through hasPermissions; the request methods
 * call it first and turn to the system only when a permission is missing. The answer to a request
 * arrives later in the caller's onRequestPermissionsResult, where allGranted can read the result
 * array; no callback is kept for it.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/** Runtime permissions: checks, requests, and the app's settings page. */
public class PermissionUtils {

    /** Told at once when the permissions are already granted; otherwise the system asks the user. */
    public interface PermissionCallback {
        void onGranted();

        /**
         * Has an empty body by default, so an implementation may leave it out.
         */
        default void onDenied() {
        }
    }

    /**
     * Stops at the first permission not granted; an empty array passes the loop and gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGranted(Activity activity, String[] permissions) {
        return hasPermissions(activity, permissions);
    }

    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return hasPermissions(activity, permissions);
    }

    /** All the results of onRequestPermissionsResult are grants. */
    public static boolean allGranted(int[] results) {
        // A null or empty result array counts as not granted, unlike an empty permission list in
        // hasPermissions.
        if (results == null || results.length == 0) return false;
        for (int r : results) if (r != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        requestPermissions(activity, permissions, requestCode, callback, false);
    }

    /**
     * Without force, granted permissions make onGranted run at once on the caller's thread; with
     * force, or with any permission missing, the system request is made and the callback is not
     * called.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback, boolean force) {
        if (!force && hasPermissions(activity, permissions)) {
            if (callback != null) callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** Asks for the permissions still missing; true when all are granted already. */
    public static boolean ensurePermissions(Activity activity, String[] permissions, int requestCode) {
        if (hasPermissions(activity, permissions)) return true;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    public static boolean ensurePermissions(Fragment fragment, String[] permissions, int requestCode) {
        // With no context (fragment not attached) the check is skipped and the request is made
        // anyway; the fragment's own onRequestPermissionsResult gets the answer.
        if (fragment.getContext() != null && hasPermissions(fragment.getContext(), permissions)) return true;
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    public static void openAppSettings(Activity activity) {
        // A package URI with the app's own package name selects this app's details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
