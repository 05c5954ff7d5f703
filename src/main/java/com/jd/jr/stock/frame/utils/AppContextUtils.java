/*
 * Keeps process-wide state in static fields: the application context, a flag map, visibility
 * flags, a foreground flag and a table of named timestamps. The application context is set by
 * setAppContext, or filled the first time isContextValid sees a non-null context while none is
 * stored; getStatusBarHeight and the statistics code read it. The process helpers query
 * ActivityManager's running processes. The timestamp helpers record a moment for each key and
 * later test it against an interval read from AppPrefs.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import com.jd.jr.stock.frame.base.AppBase;
import com.jd.jr.stock.frame.prefs.AppPrefs;

import java.util.HashMap;
import java.util.List;

/**
 * 全局变量管理
 */
public class AppContextUtils {
    private static Context appContext;

    private static HashMap<String, Boolean> flagMap;

    public static boolean visibleFlag;
    public static boolean readyFlag;

    /**
     * Updated only by isAppForeground when it finds this package's process; otherwise it keeps its
     * last value.
     */
    public static boolean foreground = false;
    private static HashMap<String, Long> timestamps = new HashMap<>();

    public static AppBase getAppBase() {
        return AppBase.getInstance();
    }

    /**
     * 判断android程序是在前台还是后台
     *
     * @param ctx
     * @return true=前台显示，false=后台运行
     */
    public static boolean isAppForeground(Context ctx) {
        // The first running process named after the package decides the result. If there is no
        // match or no process list, the method returns false and leaves foreground unchanged.
        if (ctx == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            String packageName = ctx.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.processName.equals(packageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        foreground = true;
                        return true;
                    } else {
                        // RUNNING_APP_IS_ON_THE_BACKGROUND
                        foreground = false;
                        return false;
                    }
                }
            }
        }

        // RUNNING_APP_BACKGROUND
        return false;
    }

    /**
     * 是否主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            String mainProcess = context.getPackageName();
            // Matching on the pid as well as the name ensures that only the calling process is
            // checked, and it counts as main only if its name equals the package name.
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
                if (appProcess.pid == myPid) {
                    String processName = appProcess.processName;
                    if (mainProcess.equals(processName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * 判断上下文是否可用
     *
     * @param context rsc
     * @return boolean 可用时返回true
     */
    public static boolean isUsable(Context context) {
        return isContextValid(context, false);
    }

    /**
     * 判断上下文是否可用
     *
     * @param context rsc
     * @param isApp   是否是应用级别context
     * @return boolean 可用时返回true
     */
    public static boolean isContextValid(Context context, boolean isApp) {
        // While no context is stored, the first non-null context seen is cached as the application
        // context. An activity is valid while it is not finishing and, on API 17 and up, not
        // destroyed; any other context is valid only when isApp is false.
        if (context != null) {
            if (context instanceof Activity) {
                if (appContext == null) {
                    appContext = context.getApplicationContext();
                }
                Activity activity = (Activity) context;
                return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed()) && !activity.isFinishing();
            } else {
                if (appContext == null) {
                    appContext = context.getApplicationContext();
                }
                return !isApp;
            }
        }
        return false;
    }


    /**
     * 设置上下文
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取状态栏高度
     *
     * @return int 状态栏高度值
     */
    public static int getStatusBarHeight() {
        // Returns 0 when no context is stored or the platform has no status_bar_height dimension.
        int result = 0;
        if (AppContextUtils.getAppContext() != null) {
            Resources resources = AppContextUtils.getAppContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static HashMap<String, Boolean> getFlagMap() {
        return flagMap;
    }

    public static void setFlagMap(HashMap<String, Boolean> map) {
        flagMap = map;
    }

    /**
     * 主线程判断
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static void recordTime(String key) {
        timestamps.put(key, System.currentTimeMillis());
    }

    public static void clearTimes() {
        timestamps.clear();
    }

    public static boolean isWithinInterval(String key) {
        // A missing key counts as recorded at time 0, so the result is false unless the interval
        // exceeds the current epoch time. Example: with an interval of 30 s, recorded at T and
        // checked at T+20000 ms, 20000 <= 30000 gives true; at T+31000 ms it gives false.
        long recordTime = timestamps.containsKey(key) ? timestamps.get(key) : 0L;
        long currentTime = System.currentTimeMillis();
        return (currentTime - recordTime) <= AppPrefs.getAuthHostInterval() * 1000L;
    }
}
