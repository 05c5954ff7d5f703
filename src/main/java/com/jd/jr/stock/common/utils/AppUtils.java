/*
 * Decides whether a Context can still host UI work. A null context is never usable, an Activity is
 * usable only while it is not finishing (and, on API 17+, not destroyed), and any other context is
 * usable unless the caller demands an Activity.
 */
package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * 应用辅助类
 */
public class AppUtils {

    /**
     * 判断Context是否可用
     *
     * @param context
     * @return
     */
    public static boolean isContextValid(Context context) {
        // Non-Activity contexts such as the Application count as valid here.
        return isContextValid(context, false);
    }

    /**
     * 判断Context是否可用；Activity需未销毁且未结束
     *
     * @param context
     * @param requireActivity 为true时非Activity的Context视为不可用
     * @return
     */
    public static boolean isContextValid(Context context, boolean requireActivity) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Activity.isDestroyed() exists only from API 17, so older devices can check only
                // isFinishing().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return !activity.isDestroyed() && !activity.isFinishing();
                } else {
                    return !activity.isFinishing();
                }

            } else {
                return !requireActivity;
            }
        }
        return false;
    }
}
