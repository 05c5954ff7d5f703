/*
 * Keeps the broker list as one JSON string in preferences under "sign_broker" and derives the
 * default broker from it. saveBrokerageList serializes the whole bean. getBrokerageList parses it
 * again on every call, and the default-broker, server URL and broker code getters all build on
 * that parse. clearBroker hands clearing over to StockWebDelegate.
 */
package com.jd.jr.stock.trade;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.web.StockWebDelegate;

import java.util.List;

public class BrokerageStore {

    public static void clearBroker(Context context) {
        StockWebDelegate.getInstance().setClearBroker(context);
    }

    public static void saveBrokerageList(final Context context, BrokerageManageListBean result) {
        // With a null context nothing is stored and no error is raised.
        if (context != null) {
            PrefsStore.getInstance(context).putString2("sign_broker", JSON.toJSONString(result));
        }
    }

    /**
     * Returns null when nothing is stored, when parsing throws, or when the parsed bean has no
     * data. It can also return an empty list if an empty one was saved.
     */
    public static List<TradeBrokerageData> getBrokerageList(Context context) {
        List<TradeBrokerageData> brokeragedatas = null;
        String brokerageListStr = PrefsStore.getInstance(context).getString("sign_broker", "");
        if (!TextUtils.isEmpty(brokerageListStr)) {
            try {
                BrokerageManageListBean bean = JSON.parseObject(brokerageListStr, BrokerageManageListBean.class);
                if (bean != null && bean.data != null) {
                    brokeragedatas = bean.data;
                }
            } catch (Exception e) {
                if (AppConfig2.debug) {
                    e.printStackTrace();
                }
            }
        }
        return brokeragedatas;
    }

    /**
     * Picks the first entry flagged defaultBroker and falls back to element 0. For example, with
     * [A, B(default)] it returns B, and with [A, B] and no flag it returns A. It returns null when
     * the list is null or empty.
     */
    public static TradeBrokerageData getDefaultBroker(Context context) {
        TradeBrokerageData brokerageData = null;
        List<TradeBrokerageData> brokerageDatas = getBrokerageList(context);
        if (brokerageDatas != null && brokerageDatas.size() > 0) {
            for (TradeBrokerageData data : brokerageDatas) {
                if (data != null && data.defaultBroker) {
                    brokerageData = data;
                    break;
                }
            }
            if (brokerageData == null) {
                brokerageData = brokerageDatas.get(0);
            }
        }
        return brokerageData;
    }

    public static String getDefaultServerUrl(Context context) {
        String serverUrl = "";
        TradeBrokerageData data = getDefaultBroker(context);
        if (data != null && data.serverUrl != null) {
            // Surrounding whitespace is trimmed. The result is "" when there is no broker or its
            // serverUrl is null.
            serverUrl = data.serverUrl.trim();
        }
        return serverUrl;
    }

    public static String getDefaultBrokerCode(Context context) {
        String brokerCode = "";
        TradeBrokerageData data = getDefaultBroker(context);
        if (data != null) {
            // The broker's code is returned as is, so it can be null even though the fallback is
            // "".
            brokerCode = data.code;
        }
        return brokerCode;
    }
}
