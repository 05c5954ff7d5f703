/*
 * Converts dp values to pixels: every overload multiplies by the display density and adds 0.5
 * before truncating, which rounds positive results to the nearest pixel.
 */
package com.jd.jr.stock.frame.widget.badgeview;


/** dp and sp to pixels at the screen's density. */
public class DisplayUtils {


    public static int dip2px(android.content.Context context, int dp) {
        // At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
