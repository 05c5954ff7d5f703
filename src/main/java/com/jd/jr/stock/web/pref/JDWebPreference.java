/*
 * Keeps web-layer state in shared preferences: a JSON app cache merged key by key, the selected
 * broker account as JSON, a trade service phone, a clear-cache flag and an account trade version.
 * saveAppCache and readAppCache share one key holding a single JSON object, so reads can return
 * the whole object or just chosen keys. The broker account is written through setStringEncrypt and
 * read back through getStringDecrypt. getBrokerHost, getBrokerId and getBrokerName each re-read
 * and re-parse that account on every call rather than caching it.
 */
package com.jd.jr.stock.web.pref;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.common.preferences.SharedPreferencesUtil;
import com.jd.jr.stock.web.bean.TradeBroker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 保存一点东西吧
 *
 */
public class JDWebPreference {
    public static final String SP_KEY_APP_CACHE_MAP = "app_cache";//APP数据缓存 放原生数据的不用保存
    protected static final String SP_KEY_HS_CURR_BROKERAGE = "current_broker";//选中的券商

    /**
     * Merges the incoming JSON object into the stored one: new keys are added, matching keys are
     * overwritten and old keys missing from the input are kept. For example, stored {"a":1,"b":2}
     * plus input {"b":3} is saved as {"a":1,"b":3}. Empty input, or input that parses to null,
     * returns without writing.
     */
    public static void saveAppCache(Context context, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return;
        Map<String, Object> newMap = JSON.parseObject(jsonStr, HashMap.class);
        if (newMap == null) return;
        String oldJsonstr = SharedPreferencesUtil.GetSharedPreferences(context).getString(JDWebPreference.SP_KEY_APP_CACHE_MAP, "");

        Map<String, Object> oldMap = null;
        if (!TextUtils.isEmpty(oldJsonstr)) {
            oldMap = JSON.parseObject(oldJsonstr, HashMap.class);
        }
        // Starts from an empty map when nothing is stored yet or the stored text parses to null,
        // so the first save simply stores the input keys.
        if (oldMap == null) {
            oldMap = new HashMap<>();
        }
        for (String key : newMap.keySet()) {
            oldMap.put(key, newMap.get(key));
        }
        SharedPreferencesUtil.GetSharedPreferences(context).putString(JDWebPreference.SP_KEY_APP_CACHE_MAP, JSON.toJSONString(oldMap));
    }

    public static void saveTradeServicePhone(Context context, String phone) {
        SharedPreferencesUtil.GetSharedPreferences(context).setStringEncrypt(context, "trade_service_phone", phone);
    }

    public static String readTradeServicePhone(Context context) {
        return SharedPreferencesUtil.GetSharedPreferences(context).getStringDecrypt(context, "trade_service_phone");
    }

    public static void saveCurrentAccount(Context context, TradeBroker account) {
        if (account == null) {
            // A null account clears the entry to an empty string, so readCurrentAccount then sees
            // empty text and returns null.
            SharedPreferencesUtil.GetSharedPreferences(context).putString(JDWebPreference.SP_KEY_HS_CURR_BROKERAGE, "");
        } else {
            SharedPreferencesUtil.GetSharedPreferences(context).setStringEncrypt(context, JDWebPreference.SP_KEY_HS_CURR_BROKERAGE, JSON.toJSONString(account));
        }

    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed; the parse exception
     * is printed and swallowed, so callers only ever see null.
     */
    public static TradeBroker readCurrentAccount(Context context) {
        String accountStr = SharedPreferencesUtil.GetSharedPreferences(context).getStringDecrypt(context, JDWebPreference.SP_KEY_HS_CURR_BROKERAGE);
        TradeBroker account = null;
        if (!TextUtils.isEmpty(accountStr)) {
            try {
                account = JSON.parseObject(accountStr, TradeBroker.class);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return account;
    }

    /**
     * 取hs服务器
     */
    public static String getBrokerHost(Context context) {
        TradeBroker tarde_account = readCurrentAccount(context);
        // Trims surrounding whitespace from the server URL. It returns "" when there is no account
        // or no URL, and HandShakeTask then builds its URL from that empty host.
        if (tarde_account != null && tarde_account.serverUrl != null) {
            return tarde_account.serverUrl.trim();
        }
        return "";
    }

    public static String getBrokerId(Context context) {
        TradeBroker tarde_account = readCurrentAccount(context);
        if (tarde_account != null) {
            // The account's code can itself be null, so a stored account does not guarantee a
            // non-null id.
            return tarde_account.code;
        }
        return "";
    }

    public static String getBrokerName(Context context) {
        TradeBroker tarde_account = readCurrentAccount(context);
        if (tarde_account != null) {
            return tarde_account.name;
        }
        return "";
    }


    /**
     * keyListJsonstr is a JSON object whose keys pick cache entries; its values are ignored. Empty
     * input, or an object with no keys, returns the stored cache text unchanged, which is "" if
     * nothing was ever saved. For example, cache {"a":1,"b":2} with keys {"a":0,"c":0} builds a
     * map with a→1 and c→null.
     */
    public static String readAppCache(Context context, String keyListJsonstr) {
        Set<String> keyList = null;
        boolean isReadAll = true;//是否是全读
        if (!TextUtils.isEmpty(keyListJsonstr)) {
            Map<String, Object> keyMap = JSON.parseObject(keyListJsonstr, HashMap.class);
            if (keyMap == null || keyMap.keySet() == null || keyMap.keySet().size() <= 0) {
                isReadAll = true;
            } else {
                isReadAll = false;
                keyList = keyMap.keySet();
            }
        }
        String allCache = SharedPreferencesUtil.GetSharedPreferences(context).getString(SP_KEY_APP_CACHE_MAP, "");
        if (isReadAll) {
            return allCache;
        } else {


            Map<String, Object> allCacheMap = null;
            if (!TextUtils.isEmpty(allCache)) {
                allCacheMap = JSON.parseObject(allCache, HashMap.class);
            }
            if (allCacheMap == null) {
                // When specific keys are asked for but nothing is cached, this returns an empty
                // JSON object instead of "".
                return "{}";
            }
            HashMap<String, Object> temp = new HashMap<String, Object>();
            for (String key : keyList) {
                temp.put(key, allCacheMap.get(key));
            }
            return JSON.toJSONString(temp);
        }
    }

    /**
     * 是否清空缓存
     */
    public static boolean isClearCache(Context ctx) {
        return SharedPreferencesUtil.GetSharedPreferences(ctx).getBoolean("web_clear_cache", false);
    }

    /**
     * 是否清空缓存
     */
    public static void setClearCache(Context ctx, boolean isClearCache) {
        SharedPreferencesUtil.GetSharedPreferences(ctx).putBoolean("web_clear_cache", isClearCache);
    }

    /**
     * 读取账户版本号
     */
    public static int getAccountTradeVersion(Context context) {
        // -1 means no version has been saved yet.
        return SharedPreferencesUtil.GetSharedPreferences(context).getInt("account_trade_version", -1);
    }

    /**
     * 保存 账户版本号
     */
    public static void saveAccountTradeVersion(Context context, int tradeVersion) {
        SharedPreferencesUtil.GetSharedPreferences(context).putInt("account_trade_version", tradeVersion);
    }
}
