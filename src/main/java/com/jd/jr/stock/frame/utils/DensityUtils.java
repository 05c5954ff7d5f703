/*
 * Converts dp and sp sizes to whole pixels from the display metrics of the given context's
 * resources, with one shared formula: multiply by the scale factor, add 0.5 and cast to int. The
 * dp methods scale by density and the sp methods by scaledDensity. The int and float overloads
 * give the same result for the same value, because the int is widened to float before the
 * multiplication.
 */
package com.jd.jr.stock.frame.utils;


/** dp and sp to pixels at the screen's density. */
public class DensityUtils {


    /**
     * Adding 0.5 before the cast rounds halves up for positive sizes: at density 2.75, 10dp gives
     * 27.5 + 0.5 = 28.0, so 28, and 3dp gives 8.25 + 0.5 = 8.75, so 8. For negative sizes the cast
     * truncates toward zero instead: -1dp at density 2 gives -1.5, so -1.
     */
    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity also carries the user's font scale. At density 2 with font scale 1.3 it is
     * 2.6, so 14sp gives 36.4 + 0.5 = 36.9, which becomes 36 pixels.
     */
    public static int sp2px(android.content.Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(android.content.Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(android.content.Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(android.content.Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int toPixel(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixels(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
