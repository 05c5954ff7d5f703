/*
 * Detects the device ROM family by running getprop for vendor-specific system properties and
 * caches the name and version in static fields after the first lookup. It also turns a plain color
 * background into a state drawable with pressed and disabled colors.
 */
package com.jd.jrapp.library.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @Desc rom系统类型判断工具类
 */
public class RomUtils {
    /**
     * Null until the first isRom call; after that it holds the detected name, so the getprop
     * processes run only once.
     */
    private static String romName = null;
    /**
     * Holds the matched property value, Build.DISPLAY for FLYME, or "unknown".
     */
    private static String romVersion = null;

    public static void setPressableBackground(View view) {
        try {
            if (view != null) {
                Drawable background = view.getBackground();
                if(background != null) {
                    // Only a ColorDrawable background works; any other type fails this cast, the
                    // exception is printed, and the background stays as it was.
                    ColorDrawable bgDrawable = (ColorDrawable) background;
                    int color = bgDrawable.getColor();
                    // Pressed color is 5% toward black, e.g. each 255 channel of white becomes
                    // (int)242.25 = 242.
                    int colorDarker = ColorUtils.blendARGB(color, Color.BLACK, 0.05F);
                    int enabledColor = Color.parseColor("#CCCCCC");
                    StateListDrawable stateDrawable = createStateDrawable(new int[]{color, colorDarker, enabledColor});
                    view.setBackgroundDrawable(stateDrawable);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Indexes are normal, pressed and disabled; an empty array returns null, and shorter arrays
     * add only the states they cover.
     */
    public static StateListDrawable createStateDrawable(int[] colors) {
        //  normal pressed disabled
        if(colors.length == 0) {
            return null;
        }
        StateListDrawable d = new StateListDrawable();
        if (colors.length >= 2) {
            d.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(colors[1]));
        }
        if(colors.length >= 3) {
            // The negative attribute matches when the view is not enabled.
            d.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(colors[2]));
        }
        if(colors.length >= 1) {
            // StateListDrawable uses the first matching entry, so this empty-state default goes
            // last; added earlier, it would match every state and hide pressed and disabled.
            d.addState(new int[0], new ColorDrawable(colors[0]));
        }
        return d;
    }
    /**
     * 判断是否为 EMUI
     */
    public static  boolean isEmui() {
        return isRom("EMUI");
    }

    /**
     * The argument is compared case-sensitively with the cached uppercase name. The first call
     * probes MIUI, EMUI, OPPO, VIVO and SMARTISAN in that order, then FLYME in Build.DISPLAY, and
     * otherwise falls back to the uppercased manufacturer.
     */
    public static boolean isRom(String romName) {
        if (RomUtils.romName != null) {
            return RomUtils.romName.equals(romName);
        } else {
            // The assignment inside the condition keeps each probe's value in romVersion, so the
            // matching one remains; empty and null both count as absent.
            if (!TextUtils.isEmpty(RomUtils.romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
                RomUtils.romName = "MIUI";
            } else if (!TextUtils.isEmpty(RomUtils.romVersion = getSystemProperty("ro.build.version.emui"))) {
                RomUtils.romName = "EMUI";
            } else if (!TextUtils.isEmpty(RomUtils.romVersion = getSystemProperty("ro.build.version.opporom"))) {
                RomUtils.romName = "OPPO";
            } else if (!TextUtils.isEmpty(RomUtils.romVersion = getSystemProperty("ro.vivo.os.version"))) {
                RomUtils.romName = "VIVO";
            } else if (!TextUtils.isEmpty(RomUtils.romVersion = getSystemProperty("ro.smartisan.version"))) {
                RomUtils.romName = "SMARTISAN";
            } else {
                RomUtils.romVersion = Build.DISPLAY;
                if (RomUtils.romVersion.toUpperCase().contains("FLYME")) {
                    RomUtils.romName = "FLYME";
                } else {
                    RomUtils.romVersion = "unknown";
                    // For example, manufacturer "samsung" becomes "SAMSUNG".
                    RomUtils.romName = Build.MANUFACTURER.toUpperCase();
                }
            }
            return RomUtils.romName.equals(romName);
        }
    }

    /**
     * Starts a getprop child process, blocks for its first output line, and returns it; the result
     * is null on IOException or when there is no output. The reader and process are released in
     * finally.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            line = null;
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
