package com.selroza.trade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Trade settings kept on the device beside the accounts: the trade type the trade page opens with
 * (0 A-share, 1 US), the broker's trade server, the US help page, and the US user and broker of
 * the last login.
 */
public class HelpLauncher {

    private static final String PREFS = "trade_account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    /** Opens the trade of the given type next: 0 A-share, 1 US. */
    public static void launch(Context context, int tradeType) {
        setTradeType(context, tradeType);
    }

    public static void setTradeType(Context context, int tradeType) {
        prefs(context).edit().putInt("tradeType", tradeType).apply();
    }

    public static int getTradeType(Context context) {
        return prefs(context).getInt("tradeType", 0);
    }

    public static void saveServerUrl(Context context, String serverUrl) {
        putString(context, "serverUrl", serverUrl);
    }

    public static void setServerUrl(Context context, String serverUrl) {
        saveServerUrl(context, serverUrl);
    }

    public static String getServerUrl(Context context) {
        return prefs(context).getString("serverUrl", "");
    }

    /** The broker's trade server, which the broker login sends along. */
    public static String getRelation(Context context) {
        return getServerUrl(context);
    }

    public static String getLoginToken(Context context) {
        return getServerUrl(context);
    }

    public static void saveHelpUrl(Context context, String url) {
        putString(context, "usHelpUrl", url);
    }

    public static String getHelpUrl(Context context) {
        return prefs(context).getString("usHelpUrl", "");
    }

    public static void updateUsername(Context context, String username) {
        putString(context, "usUsername", username);
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("usUsername", "");
    }

    public static void updateDealerId(Context context, String dealerId) {
        putString(context, "usDealerId", dealerId);
    }

    /** Forgets every trade account, session and setting on the device (on sign-out). */
    public static void clearCache(Context context) {
        prefs(context).edit().clear().apply();
    }
}
