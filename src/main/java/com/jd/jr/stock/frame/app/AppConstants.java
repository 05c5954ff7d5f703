package com.jd.jr.stock.frame.app;

/**
 * The server the app talks to. Its host is an example name; the system property
 * {@value #SERVER_PROPERTY} (for instance "127.0.0.1:8080", or a URL such as "http://127.0.0.1:8080")
 * points every request at another server, such as the local stand-in server.
 */
public class AppConstants {

    /** System property naming the server (host:port or URL) that replaces the app's host. */
    public static final String SERVER_PROPERTY = "stock.server";

    /** Host (with port) of the server, without scheme. */
    public static String SERVER_HOST = serverHost();
    public static String host = SERVER_HOST;
    public static String defaultServerIp = SERVER_HOST;
    /** "name-host" pairs a debug build can switch to. */
    public static String[] HOSTS = {"online-" + SERVER_HOST, "beta-beta." + SERVER_HOST};
    /** The debug build's test servers as "name-host" pairs; UserPrefs.getServerIp falls back to the second. */
    public static String[] serverAddresses = {"test-" + SERVER_HOST, "beta-" + SERVER_HOST};

    public static final String EXPERT_POSITION = "expert_position";
    public static final String EXPERT_POSITION_PAGE = "expert_position_page";
    /** The newest item the follow tab has shown: CommunityFocusFragment stores it under this key. */
    public static final String KEY_LAST_NEWS_TIME = AppConfig3.FIRST_ITEM_TIME;
    public static final String attentionType = "attention_type";

    /** The configured server: the property, else the app's own host. */
    public static String serverHost() {
        String s = System.getProperty(SERVER_PROPERTY);
        if (s == null || s.trim().length() == 0) return "api.example";
        s = s.trim();
        int i = s.indexOf("://");
        if (i >= 0) s = s.substring(i + 3);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** A URL on one of the app's hosts, on the configured server: with the property given, its path there. */
    public static String onServer(String url) {
        String s = System.getProperty(SERVER_PROPERTY);
        if (url == null || s == null || s.trim().length() == 0) return url;
        int i = url.indexOf("://");
        int path = i < 0 ? -1 : url.indexOf('/', i + 3);
        return (isHttps() ? "https://" : "http://") + serverHost() + (path < 0 ? "/" : url.substring(path));
    }

    /** Scheme for the configured server: http when the property names it, else https. */
    public static boolean isHttps() {
        String s = System.getProperty(SERVER_PROPERTY);
        return s == null || !s.trim().startsWith("http://");
    }
}
