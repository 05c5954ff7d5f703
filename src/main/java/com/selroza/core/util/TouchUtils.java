package com.selroza.core.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/** Where a touch falls on the screen. */
public class TouchUtils {

    /** The touch is inside the view as it is shown now (a hidden or missing view holds no touch). */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
