/*
 * Keeps the A-share trade account in the app's private preferences, in the same "trade_account"
 * file that HelpLauncher uses. Brokers, the broker list, the account state and the white list are
 * stored as fastjson JSON through put and read back through read. The login session is written in
 * one batch by saveSession, and refreshSession later updates only its timestamp. The many
 * same-signature methods are aliases of one store or one read, so every name of a pair sees the
 * same value.
 */
package com.selroza.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selroza.trade.hs.account.bean.CheckWhiteListBean;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.TimeZone;

/**
 * The A-share trade account kept on the device: the brokers (current, default, selected, the
 * broker list), the account state from the server, and the session of the broker login (account,
 * encrypted trade password, token and session key) that the trade requests send.
 */
public class TradeAccountHelper {

    /**
     * HelpLauncher uses this same file name, so its clearCache also erases every key written here,
     * and the two classes must not reuse each other's keys.
     */
    private static final String PREFS = "trade_account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key rather than storing text, so a later read finds nothing and
     * returns null.
     */
    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            // Strings are stored as they are, so remindState is saved as plain text; any other
            // object is stored as JSON for read to parse back.
            editor.putString(key, value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        editor.apply();
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Returns null both when nothing is stored and when the stored text does not parse into the
     * type, so every caller has to handle null.
     */
    private static <T> T read(Context context, String key, Class<T> type) {
        String json = get(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    // The broker the user trades with now.
    public static void saveCurrentBrokerage(Context context, TradeBrokerageData data) {
        put(context, "currentBrokerage", data);
    }

    public static TradeBrokerageData getCurrentBrokerage(Context context) {
        return read(context, "currentBrokerage", TradeBrokerageData.class);
    }

    public static void saveBrokerage(Context context, TradeBrokerageData data) {
        saveCurrentBrokerage(context, data);
    }

    public static void saveBrokerageData(Context context, TradeBrokerageData data) {
        saveCurrentBrokerage(context, data);
    }

    public static void saveCurrentBroker(Context context, TradeBrokerageData data) {
        saveCurrentBrokerage(context, data);
    }

    public static TradeBrokerageData getBrokerage(Context context) {
        return getCurrentBrokerage(context);
    }

    public static TradeBrokerageData getBrokerageData(Context context) {
        return getCurrentBrokerage(context);
    }

    public static TradeBrokerageData getTradeBrokerageData(Context context) {
        return getCurrentBrokerage(context);
    }

    public static TradeBrokerageData getCurrentBroker(Context context) {
        return getCurrentBrokerage(context);
    }

    public static String getBrokerCode(Context context) {
        TradeBrokerageData data = getCurrentBrokerage(context);
        // Gives "" when no current broker is saved; otherwise it is whatever code the saved broker
        // carried.
        return data == null ? "" : data.code;
    }

    public static String getServicePhone(Context context) {
        TradeBrokerageData data = getCurrentBrokerage(context);
        return data == null ? "" : data.servicePhone;
    }

    // The broker the user chose as default and the one picked on the subscription page.
    public static void saveDefaultBrokerage(Context context, TradeBrokerageData data) {
        put(context, "defaultBrokerage", data);
    }

    public static TradeBrokerageData getDefaultBrokerage(Context context) {
        return read(context, "defaultBrokerage", TradeBrokerageData.class);
    }

    public static void saveSelectedBrokerage(Context context, TradeBrokerageData data) {
        put(context, "selectedBrokerage", data);
    }

    public static TradeBrokerageData getSelectedBrokerage(Context context) {
        return read(context, "selectedBrokerage", TradeBrokerageData.class);
    }

    public static void saveBrokerageList(Context context, BrokerageManageListBean list) {
        put(context, "brokerageList", list);
    }

    public static BrokerageManageListBean getBrokerageList(Context context) {
        return read(context, "brokerageList", BrokerageManageListBean.class);
    }

    // The account state from the server and the functions the user may use.
    public static void saveAccountInfo(Context context, TradeAccountInfoBean bean) {
        put(context, "accountInfo", bean);
    }

    public static TradeAccountInfoBean getTradeAccountInfo(Context context) {
        return read(context, "accountInfo", TradeAccountInfoBean.class);
    }

    public static void saveCheckWhiteList(Context context, CheckWhiteListBean bean) {
        put(context, "whiteList", bean);
    }

    public static CheckWhiteListBean getCheckWhiteList(Context context) {
        return read(context, "whiteList", CheckWhiteListBean.class);
    }

    // The session of the broker login.
    public static void saveSession(Context context, String account, String encryptedPassword, String token, String sessionKey) {
        // One editor applies all five values together, so a reader never sees a new token beside
        // an old session key; a null argument is stored as "", which getAccount treats as no
        // account.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("account", account == null ? "" : account);
        editor.putString("password", encryptedPassword == null ? "" : encryptedPassword);
        editor.putString("token", token == null ? "" : token);
        editor.putString("sessionKey", sessionKey == null ? "" : sessionKey);
        // Stamped with the save time; refreshSession later moves only this stamp.
        editor.putLong("sessionTime", System.currentTimeMillis());
        editor.apply();
    }

    /** The account of the broker login, else the one of the current broker. */
    public static String getAccount(Context context) {
        // Example: after saveSession with an empty account and a current broker whose account is
        // "123", this returns "123"; with neither, it returns "".
        String account = get(context, "account");
        if (TextUtils.isEmpty(account)) {
            TradeBrokerageData data = getCurrentBrokerage(context);
            account = data == null || data.account == null ? "" : data.account;
        }
        return account;
    }

    public static String getAccountInfo(Context context) {
        return getAccount(context);
    }

    public static String getAccountId(Context context) {
        return getAccount(context);
    }

    /** The trade password as the login sent it (encrypted). */
    public static String getPassword(Context context) {
        return get(context, "password");
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static String getSessionToken(Context context) {
        return getToken(context);
    }

    public static String getSessionKey(Context context) {
        return get(context, "sessionKey");
    }

    /** Marks the session as used now (the server extends it on each trade request). */
    public static void refreshSession(Context context) {
        // The account, password, token and key saved by saveSession stay as they were; only the
        // time changes.
        prefs(context).edit().putLong("sessionTime", System.currentTimeMillis()).apply();
    }

    public static void prepareSession(Context context) {
        refreshSession(context);
    }

    public static String getIdCardNum(Context context) {
        return get(context, "idCardNum");
    }

    /** 0 once the broker login has succeeded. */
    public static void saveTradeState(Context context, int state) {
        prefs(context).edit().putInt("tradeState", state).apply();
    }

    public static void saveMarketType(Context context, int marketType) {
        prefs(context).edit().putInt("marketType", marketType).apply();
    }

    /** "1" when the user wants the new-share reminder. */
    public static void saveRemindState(Context context, String remindState) {
        // Goes through put, so a null remindState removes the key instead of storing text.
        put(context, "remindState", remindState);
    }

    /** The subscription reminder is shown once a day: due when the last one was on another day. */
    public static boolean isSubscribeDue(Context context, long time) {
        // When no reminder time was ever saved, last is 0, so the first check is due unless time
        // falls on the same local day as the epoch.
        long last = prefs(context).getLong("subscribeTime", 0);
        TimeZone zone = TimeZone.getDefault();
        // Each instant is shifted by its own zone offset before it is divided by the milliseconds
        // of a day, so days are counted in local time, daylight saving included. Example at UTC+8:
        // last = 50,400,000 becomes 79,200,000, day 0, and time = 57,600,000 becomes 86,400,000,
        // day 1. The days differ, so the reminder is due, although both instants fall on the same
        // UTC day.
        return (last + zone.getOffset(last)) / 86400000L != (time + zone.getOffset(time)) / 86400000L;
    }

    public static void saveSubscribeTime(Context context, long time) {
        // isSubscribeDue compares against this value, so saving the moment the reminder was shown
        // makes later checks on the same local day return false.
        prefs(context).edit().putLong("subscribeTime", time).apply();
    }
}
