package com.jd.jr.stock.frame.wap.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** What a list hands to the web page it opens. */
public class WapUtils {

    /** Where the tapped item stands on the screen (the page may open from there). */
    public static Rect getViewRect(Context context, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
