package com.selroza.web.config;

import android.content.Context;

import com.jd.jr.stock.web.pref.JDWebPreference;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;

/**
 * The broker the web trade pages work with: the current, default and listed brokers are the ones the
 * trade part keeps (TradeAccountHelper); the pages' own cache and its clear flag are the web store's
 * (JDWebPreference).
 */
public class BrokerageAccountProvider {

    public static TradeBrokerageData getCurrentBrokerage(Context context) {
        TradeBrokerageData data = TradeAccountHelper.getCurrentBrokerage(context);
        return data == null ? new TradeBrokerageData() : data;
    }

    public static TradeBrokerageData getCurrent(Context context) {
        return getCurrentBrokerage(context);
    }

    public static TradeBrokerageData getBrokerage(Context context) {
        return getCurrentBrokerage(context);
    }

    public static TradeBrokerageData getDefaultBrokerage(Context context) {
        return TradeAccountHelper.getDefaultBrokerage(context);
    }

    public static void saveDefaultBrokerage(Context context, TradeBrokerageData data) {
        TradeAccountHelper.saveDefaultBrokerage(context, data);
    }

    public static void saveCurrentBrokerage(Context context, TradeBrokerageData data) {
        TradeAccountHelper.saveCurrentBrokerage(context, data);
    }

    public static void saveBrokerage(Context context, TradeBrokerageData data) {
        saveCurrentBrokerage(context, data);
    }

    /** The user's brokers; an empty list before the server gave one. */
    public static BrokerageManageListBean getBrokerageList(Context context) {
        BrokerageManageListBean list = TradeAccountHelper.getBrokerageList(context);
        if (list == null) {
            list = new BrokerageManageListBean();
        }
        if (list.data == null) {
            list.data = new java.util.ArrayList<>();
        }
        return list;
    }

    public static BrokerageManageListBean getBrokerageData(Context context) {
        return getBrokerageList(context);
    }

    /** The current broker's host, under which its trade pages are loaded. */
    public static String getBaseUrl(Context context) {
        String url = getCurrentBrokerage(context).serverUrl;
        return url == null ? "" : url;
    }

    public static String getCompanyId(Context context) {
        String code = getCurrentBrokerage(context).code;
        return code == null ? "" : code;
    }

    public static String getCompanyName(Context context) {
        String name = getCurrentBrokerage(context).name;
        return name == null ? "" : name;
    }

    public static String getCurrentBrokerageName(Context context) {
        return getCompanyName(context);
    }

    public static String getServicePhone(Context context) {
        return TradeAccountHelper.getServicePhone(context);
    }

    public static void setServicePhone(Context context, String servicePhone) {
        TradeBrokerageData data = getCurrentBrokerage(context);
        data.servicePhone = servicePhone;
        saveCurrentBrokerage(context, data);
    }

    /** The pages' cache: setCache merges a JSON object in, getCache reads the keys a JSON object names. */
    public static String getCache(Context context, String keys) {
        return JDWebPreference.readAppCache(context, keys);
    }

    public static void setCache(Context context, String json) {
        JDWebPreference.saveAppCache(context, json);
    }

    public static boolean shouldClearCache(Context context) {
        return JDWebPreference.isClearCache(context);
    }

    public static void setCacheCleared(Context context, boolean clear) {
        JDWebPreference.setClearCache(context, clear);
    }
}
