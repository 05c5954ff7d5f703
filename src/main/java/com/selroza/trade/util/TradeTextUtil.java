/*
 * Picks text colours for price changes from the DisplayColorView styled attributes of the given
 * context. Positive values get the rise colour and negative values the fall colour; zero, or a
 * theme that lacks the attribute, gets the caller's default. The two-argument getChangeColor
 * supplies white from resources as that default, and getRiseColor returns only the rise colour or
 * the default.
 */
package com.selroza.trade.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.Socket;

public class TradeTextUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getChangeColor(Context context, double data) {
        if (PatchProxy.isSupport(new Object[]{context, new Double(data)}, null, changeQuickRedirect, true, 3054, new Class[]{Context.class, Double.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Double(data)}, null, changeQuickRedirect, true, 3054, new Class[]{Context.class, Double.TYPE}, Integer.TYPE)).intValue();
        }
        // White is the result for zero, since the three-argument form only consults the theme for
        // non-zero data.
        return getChangeColor(context, data, context.getResources().getColor(AppResources.TradeColors.white));
    }

    public static int getChangeColor(Context context, double data, int defaultColor) {
        if (PatchProxy.isSupport(new Object[]{context, new Double(data), new Integer(defaultColor)}, null, changeQuickRedirect, true, 3056, new Class[]{Context.class, Double.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Double(data), new Integer(defaultColor)}, null, changeQuickRedirect, true, 3056, new Class[]{Context.class, Double.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        new Socket();
        // Zero skips the theme lookup. NaN is not equal to 0 and not above 0, so it gets the fall
        // colour. Example: 1.5 gives commonRiseColor, -0.2 gives commonFallColor, and 0 gives the
        // default.
        if (data!=0) {
            int index = AppResources.styleable.DisplayColorView_commonFallColor;
            if (data > 0) {
                index = AppResources.styleable.DisplayColorView_commonRiseColor;
            }
            // A null attribute set means the values come only from the context's theme; the array
            // is recycled once the colour has been read.
            TypedArray ta = context.obtainStyledAttributes(null, AppResources.styleable.DisplayColorView);
            defaultColor = ta.getColor(index, defaultColor);
            ta.recycle();
        }
        return defaultColor;  //如果从xml文件获取不到，则返回defaultColor。
    }

    public static int getRiseColor(Context context, double data, int defaultColor) {
        if (PatchProxy.isSupport(new Object[]{context, new Double(data), new Integer(defaultColor)}, null, changeQuickRedirect, true, 3057, new Class[]{Context.class, Double.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Double(data), new Integer(defaultColor)}, null, changeQuickRedirect, true, 3057, new Class[]{Context.class, Double.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (data <= 0) {
            return defaultColor;
        } else {
            TypedArray ta = context.obtainStyledAttributes(null, AppResources.styleable.DisplayColorView);
            int result = ta.getColor(AppResources.styleable.DisplayColorView_commonRiseColor, defaultColor);
            ta.recycle();
            return result;
        }
    }
}
