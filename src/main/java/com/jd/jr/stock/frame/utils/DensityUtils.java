package com.jd.jr.stock.frame.utils;


/** dp and sp to pixels at the screen's density. */
public class DensityUtils {


    public static int dip2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int toPixel(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixels(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }
}
