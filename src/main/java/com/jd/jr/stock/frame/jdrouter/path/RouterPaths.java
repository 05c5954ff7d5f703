package com.jd.jr.stock.frame.jdrouter.path;

/**
 * Route path of a screen name (the "t" of a jump), such as "about" to "/jdRouterGroupStock/about".
 * A name that already is a path ("/group/name") stays as it is.
 */
public class RouterPaths {

    public static final String GROUP_STOCK = "/jdRouterGroupStock/";
    /** The simulated trading screens (buy/sell, its account, its order query) are of the trade group. */
    public static final String GROUP_TRADE = "/jdRouterGroupTrade/";
    private static final java.util.List<String> TRADE_NAMES = java.util.Arrays.asList("ssp", "gomockbuy", "account_query");
    /** The web page, the file browser and the modular page are of the core group. */
    public static final String GROUP_CORE = "/jdRouterGroupCore/";
    private static final java.util.List<String> CORE_NAMES = java.util.Arrays.asList("w", "file_browse", "go_modular_page");
    /** The stock detail page and the market lists are of the market group. */
    public static final String GROUP_MARKET = "/jdRouterGroupMarket/";
    private static final java.util.List<String> MARKET_NAMES = java.util.Arrays.asList("gos", "ahlist", "etf_list",
            "fund_dingtou", "fund_market", "fund_top", "fund_wenjian", "gobklist", "godzjy", "godzjydetail", "gomoreetf",
            "gorzrq", "gorzrqdetail", "gousranklist", "hk_rank");

    public static String getPath(String name) {
        if (name == null) return GROUP_STOCK;
        if (CORE_NAMES.contains(name)) return GROUP_CORE + name;
        if (TRADE_NAMES.contains(name)) return GROUP_TRADE + name;
        if (MARKET_NAMES.contains(name)) return GROUP_MARKET + name;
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
