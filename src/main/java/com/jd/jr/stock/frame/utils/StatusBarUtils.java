/*
 * Switches status-bar icons between dark and light for each device. setStatusBarLightMode picks a
 * vendor path by brand or by build display id, and otherwise uses the standard light-status-bar
 * flag from API 23. The vendor paths reach hidden classes and methods through reflection, and
 * failures are caught so the screen keeps its current look. Below KitKat nothing changes.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.jd.jr.stock.frame.app.AppConfig2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 沉浸式状态栏工具类
 *
 */
public class StatusBarUtils {
    /**
     * 应用MIUI的深色模式
     */
    private static void applyMiuiDarkMode(Activity act, boolean isBlack) {
        Window window = act.getWindow();
        try {
            if (window != null) {
                Class<? extends Window> clazz = window.getClass();
                Class<?> layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is passed as both arguments to turn dark icons on, and as the second
                // argument with 0 first to turn them off.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                if (isBlack) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
                }

                // Standard system UI flags are set as well; both branches request layout behind
                // the status bar, and only the dark-icon branch adds the light-status-bar flag.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if(isBlack) {
                        act.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        act.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }

            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

    private static void applyAndroid6DarkMode(Activity act, boolean isBlack) {
        // Below API 23 nothing happens, since the light-status-bar flag belongs to that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(isBlack) {
                act.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                act.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static void setLightStatusBar(Activity act) {
        setStatusBarLightMode(act, true);
    }

    /**
     * A null activity returns at once. The brand is compared case-insensitively, and the Flyme
     * check runs only for other brands.
     */
    public static void setStatusBarLightMode(Activity act, boolean isLightMode) {
        if(act == null) return;
        //根据品牌进行相应调整
        String brand = DeviceInfo2.getInstance(act).getBrand();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if("xiaomi".equals(brand.toLowerCase())) {
                applyMiuiDarkMode(act, isLightMode);
            } else if(isFlyme()) {
                FlymeStatusBarUtils.setStatusBarDarkIcon(act, isLightMode);
            } else {
                applyAndroid6DarkMode(act, isLightMode);
            }
        }
    }

    public static boolean isFlyme() {
        // Detection relies on the display id containing "flyme"; an unreadable property gives ""
        // and therefore false.
        return getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme");
    }

    /**
     * Reads a hidden platform property through reflection; any failure returns the default.
     */
    private static String getSystemProperty(String propName, String defaultVal) {
        String line = defaultVal;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getValue = classType.getMethod("get", String.class, String.class);
            line =(String) getValue.invoke(classType, propName, defaultVal);
        } catch (Exception e) {
        }
        return line;
    }
}
