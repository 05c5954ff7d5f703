/*
 * Checks whether a touch event's point lies strictly inside a view's rectangle, taken from the
 * view's window position. A null or GONE view never matches, while an INVISIBLE one still can.
 */
package com.jd.jr.stock.core.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {

    public static boolean isTouchInsideView(View v, MotionEvent event) {
        if (null != v && v.getVisibility() != View.GONE) {

            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

}
