package com.jd.jr.stock.frame.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Run-time switches of the app (debug build, the way it runs, its start state) and counters that
 * the request layer keeps. The Application sets them at start; screens read them.
 */
public class AppConfig2 {

    /** Debug build: logs on, the host can be switched in the settings. */
    public static boolean isDebug = false;
    public static boolean debug = false;
    public static boolean DEBUG = false;
    public static boolean debugMode = false;
    public static boolean debugEnabled = false;
    public static boolean debugLog = false;
    public static boolean isShowLog = false;
    public static boolean logToFile = false;
    public static boolean statisticsDebug = false;

    /** Requests go over https (otherwise http). */
    public static boolean isHttps = AppConstants.isHttps();

    // how the app runs
    public static boolean isAppMode = true;
    public static boolean isSdkMode = false;
    public static boolean sdkBuild = false;
    public static boolean isEmbeddedMode = false;
    public static boolean isAlternateMode = false;
    /** Runs inside a host app that signs the user in (RouteFacade); this app signs in by itself. */
    public static boolean isHostApp = false;
    public static boolean isJrApp = false;
    public static boolean isStandalone = true;
    /** Runs as a lite build (SDK or host): sign-out and sign-in only touch local data (SessionManager). */
    public static boolean enabled = false;
    public static boolean enableExtraInit = true;
    public static boolean enableNetworkCheck = true;
    public static boolean enableStockEvent = true;
    public static boolean fundRouteEnabled = true;
    public static boolean statEnabled = true;
    public static boolean reportDisabled = false;
    public static boolean useContestApi = false;
    public static boolean useWebViewRoute = false;
    public static boolean navigationDisabled = false;
    public static boolean skipGoNav = false;

    // start state
    public static boolean initialized = false;
    public static boolean isStarted = false;
    public static boolean started = false;
    public static boolean isFreshStart = true;
    public static boolean backgrounded = false;
    public static boolean visible = false;
    public static boolean navigationActive = false;
    public static boolean needBaseConfig = true;
    public static boolean baseConfigPending = false;
    public static boolean needStartReport = true;

    public static int versionCode = 44;
    public static String versionName = "3.0.0";

    /** Error reports sent per URL in this run (the reporters stop after a few). */
    public static Map<String, Integer> reportCounts = new HashMap<>();
    /** Failed requests per server URL. */
    public static Map<String, Integer> urlErrorCountMap = new HashMap<>();
}
