package com.jd.jr.stock.frame.app;

import java.util.HashMap;
import java.util.Map;

/** Switches of the app and the hosts a debug build can switch between. */
public class AppConfig {

    public static boolean isDebug = false;
    public static boolean debug = false;
    public static boolean isAltBuild = false;
    public static boolean useRouteLogin = false;
    public static boolean ignorePageCache = false;
    public static boolean inForeground = false;
    public static boolean foregroundChanged = false;
    public static boolean navigationAlive = false;
    /** Channel of this build. */
    public static String channels = "c1000";
    /** "name-host" pairs a debug build can switch to. */
    public static String[] HOSTS = AppConstants.HOSTS;
    /** Error reports sent per URL in this run. */
    public static Map<String, Integer> reportCounts = new HashMap<>();
}
