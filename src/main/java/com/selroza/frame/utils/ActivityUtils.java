package com.selroza.frame.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/** Whether a screen can still be used (not finishing, not destroyed) and whether the app is in front. */
public class ActivityUtils {

    /** Set once the first screen has started. */
    public static boolean appStarted;

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /** A context counts as alive when it is no activity or a living one; checkContext=false accepts any non-null context. */
    public static boolean isActivityAlive(Context context, boolean checkContext) {
        if (context == null) return false;
        if (!checkContext || !(context instanceof Activity)) return true;
        return isActivityAlive((Activity) context);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Context context, boolean checkContext) {
        return isActivityAlive(context, checkContext);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity, boolean checkContext) {
        return isActivityAlive(activity, checkContext);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isActivityAlive(activity);
    }

    /** Translucent windows are used from KitKat on, when asked for. */
    public static boolean isTransparentSupported(Activity activity, boolean wanted) {
        return wanted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isActivityAlive(activity);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true;
        }
        return false;
    }
}
