/*
 * Sets or clears Flyme's dark status bar icon bit on the activity's window through reflection, and
 * returns whether that worked.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/** Dark status bar icons on Meizu's Flyme, through its window flag (no effect elsewhere). */
public class FlymeStatusBarUtils {

    public static boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // These fields exist only on Flyme, so elsewhere a NoSuchFieldException falls into the
            // catch and false comes back.
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            flags.setAccessible(true);
            int bit = flag.getInt(null), value = flags.getInt(lp);
            // With flags 5 and bit 8, dark gives 13 and light gives 5 again.
            flags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
