/*
 * Converts dp to pixels by screen density, rounding half up: 3 dp at density 1.5 gives 4.5 + 0.5,
 * which truncates to 5.
 */
package com.jd.jr.autodata.Utils;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public class AndroidUtils {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
