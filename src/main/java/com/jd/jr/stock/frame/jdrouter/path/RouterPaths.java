package com.jd.jr.stock.frame.jdrouter.path;

/**
 * Route path of a screen name (the "t" of a jump), such as "about" to "/jdRouterGroupStock/about".
 * A name that already is a path ("/group/name") stays as it is.
 */
public class RouterPaths {

    public static final String GROUP_STOCK = "/jdRouterGroupStock/";

    public static String getPath(String name) {
        if (name == null) return GROUP_STOCK;
        return name.startsWith("/") ? name : GROUP_STOCK + name;
    }

    public static String build(String name) {
        return getPath(name);
    }

    public static String buildPath(String name) {
        return getPath(name);
    }

    public static String create(String name) {
        return getPath(name);
    }

    public static String createPath(String name) {
        return getPath(name);
    }

    public static String createRoute(String name) {
        return getPath(name);
    }

    public static String forKey(String name) {
        return getPath(name);
    }

    public static String get(String name) {
        return getPath(name);
    }

    public static String getRoute(String name) {
        return getPath(name);
    }

    public static String of(String name) {
        return getPath(name);
    }

    public static String path(String name) {
        return getPath(name);
    }

    public static String pathFor(String name) {
        return getPath(name);
    }

    public static String pathOf(String name) {
        return getPath(name);
    }

    public static String route(String name) {
        return getPath(name);
    }
}
