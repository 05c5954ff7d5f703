/*
 * Keeps the US trade account data in one private SharedPreferences file, reached through the
 * application context. Objects such as the account info and the broker list are stored as fastjson
 * strings and read back through read, which returns null for a missing, empty or unparseable
 * entry. Writes use apply. Many public methods are aliases over the same key; the session key, for
 * example, is also what setToken and getToken write and read, so a change to one key affects all
 * of its aliases.
 */
package com.selroza.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USSecuritiesBean;

/**
 * The US trade account kept on the device: the signed-in account, its session key and token, the
 * list of US brokers, and the market tab (A-share or US) the trade page shows.
 */
public class AccountHelper {

    private static final String PREFS = "trade_account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // A null value is stored as "", which read and the string getters treat as absent.
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, "");
        // A missing entry and an empty string both return null without any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** The market tab saved by TradeAccountHelper.saveMarketType: 0 A-share, 2 US. */
    public static int getMarketType(Context context) {
        // Nothing in this class writes marketType, so here it only reads. A value never saved
        // reads as 0.
        return prefs(context).getInt("marketType", 0);
    }

    public static void saveAccountInfo(Context context, USAccountInfo info) {
        // Passing null clears the stored info: "" is written, and getUSAccountInfo then returns
        // null.
        putString(context, "usAccountInfo", info == null ? "" : JSON.toJSONString(info));
    }

    public static USAccountInfo getUSAccountInfo(Context context) {
        return read(context, "usAccountInfo", USAccountInfo.class);
    }

    public static USAccountInfo getUsAccountInfo(Context context) {
        return getUSAccountInfo(context);
    }

    public static USAccountInfo getAccountInfo(Context context) {
        return getUSAccountInfo(context);
    }

    public static String getUSAccountId(Context context) {
        USAccountInfo info = getUSAccountInfo(context);
        // A missing account or a missing account number both give "" rather than null.
        return info == null || info.accountNo == null ? "" : info.accountNo;
    }

    public static void saveSessionKey(Context context, String sessionKey) {
        putString(context, "usSessionKey", sessionKey);
    }

    public static void saveUsSessionKey(Context context, String sessionKey) {
        saveSessionKey(context, sessionKey);
    }

    public static String getSessionKey(Context context) {
        // A key never saved, or saved as null, reads as "".
        return prefs(context).getString("usSessionKey", "");
    }

    public static String getUsSessionKey(Context context) {
        return getSessionKey(context);
    }

    /** The token the US pages send is the session key the login saved. */
    public static void setToken(Context context, String token) {
        saveSessionKey(context, token);
    }

    public static String getToken(Context context) {
        return getSessionKey(context);
    }

    public static void saveSecurities(Context context, USSecuritiesBean bean) {
        // As with the account info, null writes "" and the getters then return null.
        putString(context, "usSecurities", bean == null ? "" : JSON.toJSONString(bean));
    }

    public static void saveUSSecurities(Context context, USSecuritiesBean bean) {
        saveSecurities(context, bean);
    }

    public static void cacheSecurities(Context context, USSecuritiesBean bean) {
        saveSecurities(context, bean);
    }

    public static USSecuritiesBean getSecurities(Context context) {
        return read(context, "usSecurities", USSecuritiesBean.class);
    }

    public static USSecuritiesBean getUSSecurities(Context context) {
        return getSecurities(context);
    }

    public static USSecuritiesBean getCachedSecurities(Context context) {
        return getSecurities(context);
    }

    public static USSecuritiesBean getSecuritiesBean(Context context) {
        return getSecurities(context);
    }

    /** Whether the funds prompt of the US account page was shown once already. */
    public static boolean isPromptShown(Context context) {
        return prefs(context).getBoolean("usPromptShown", false);
    }

    public static void setPromptShown(Context context, boolean shown) {
        // apply updates the in-memory copy straight away, so isPromptShown sees the new value at
        // once while the disk write happens in the background.
        prefs(context).edit().putBoolean("usPromptShown", shown).apply();
    }
}
