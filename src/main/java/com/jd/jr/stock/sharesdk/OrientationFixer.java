/*
 * Rewrites an activity's requested screen orientation to SCREEN_ORIENTATION_BEHIND under narrow
 * conditions. The device must run API 26, the app must target a higher level, the activity must
 * ask for a fixed orientation, and its theme must be translucent, swipe-to-dismiss or floating.
 * The theme flags come from a styled-attribute lookup. The change is written into the framework
 * field mActivityInfo by reflection.
 */
package com.jd.jr.stock.sharesdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

public class OrientationFixer {

    @SuppressWarnings("all")
    public static void fixOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                || activity.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.O
                || !isOrientationRestricted(activity)) {
            return;
        }

        // isTranslucentOrFloating relies on this index order: 0 is translucent, 1 is
        // swipe-to-dismiss, 2 is floating.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent,
                android.R.attr.windowSwipeToDismiss,
                android.R.attr.windowIsFloating});
        boolean isTranslucentOrFloating = isTranslucentOrFloating(ta);
        ta.recycle();
        if (!isTranslucentOrFloating) {
            return;
        }

        // If the field is absent or unreadable, the exception is printed and the orientation stays
        // as requested.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isTranslucentOrFloating(TypedArray ta) {
        boolean isTranslucent = ta.getBoolean(0, false);
        // Swipe-to-dismiss counts only when the theme leaves windowIsTranslucent unset. An
        // explicit windowIsTranslucent=false together with swipe-to-dismiss yields false unless
        // the window is floating.
        boolean isSwipeToDismiss = !ta.hasValue(0) && ta.getBoolean(1, false);
        return ta.getBoolean(2, false) || isTranslucent || isSwipeToDismiss;
    }

    private static boolean isOrientationRestricted(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        // LOCKED also counts as fixed. SCREEN_ORIENTATION_UNSPECIFIED or SENSOR return false,
        // which leaves the activity untouched.
        return isLandscapeOrientation(orientation)
                || isPortraitOrientation(orientation)
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED;
    }

    private static boolean isLandscapeOrientation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            default:
                return false;
        }
    }

    private static boolean isPortraitOrientation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return true;
            default:
                return false;
        }
    }
}
