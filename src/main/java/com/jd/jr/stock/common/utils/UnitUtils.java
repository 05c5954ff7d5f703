package com.jd.jr.stock.common.utils;

import android.content.Context;

import com.jd.jr.stock.frame.utils.DensityUtils;

/** dp to pixels at the screen's density. */
public class UnitUtils {

    public static int dip2px(Context context, int dip) {
        return DensityUtils.dip2px(context, dip);
    }
}
