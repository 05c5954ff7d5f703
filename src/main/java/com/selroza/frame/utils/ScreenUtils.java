package com.selroza.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jd.jr.stock.frame.utils.DeviceIdUtils;

/** Screen size and density, status bar, and the app's version and channel. */
public class ScreenUtils {

    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ScreenUtils getInstance(Context context) {
        return new ScreenUtils(context);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** Reads the display's metrics (each getter reads them again, so nothing is kept). */
    public void init() {
        metrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getWidth() {
        return getScreenWidth();
    }

    public int getHeight() {
        return getScreenHeight();
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getInstance(activity).getStatusBarHeight();
    }

    /** From KitKat on the app draws below a translucent status bar. */
    public static boolean isTranslucentStatusBar(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Content must move down by the status bar's height when it draws below it. */
    public static boolean needsHeightOffset(Context context) {
        return isTranslucentStatusBar(context);
    }

    public static int getHeightOffset(Activity activity) {
        return needsHeightOffset(activity) ? getStatusBarHeight(activity) : 0;
    }

    /** A size given for a 750 pixel wide design, at this screen's width. */
    public int scale(float size, float designWidth) {
        return (int) (size * getScreenWidth() / designWidth);
    }

    public int scaleToScreen(float size, float designWidth) {
        return scale(size, designWidth);
    }

    /** Height for a width:height ratio at the given width. */
    public int getRatioHeight(float ratio, int width) {
        return ratio == 0 ? 0 : (int) (width / ratio);
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getChannel() {
        return com.jd.jr.stock.frame.app.AppConfig.channels;
    }

    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId(context);
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
