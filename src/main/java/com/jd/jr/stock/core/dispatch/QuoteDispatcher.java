/*
 * Relays quote-side actions to one externally set DispatchListener: opening trade pages, switching
 * broker, quick orders, debt lending, photo taking and recording. Each forwarding method except
 * dispatchBundle checks that AppContextUtils.isUsable accepts the context and that a listener is
 * set, and otherwise drops the call. dispatchBundle unpacks a Bundle and hands its values to
 * dispatchStock, which applies the listener check.
 */
package com.jd.jr.stock.core.dispatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * @Description 行情转发服务
 */
public class QuoteDispatcher {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * all threads.
     */
    private static volatile QuoteDispatcher instance;
    /**
     * Single listener: setListener replaces it, and while it is null every forwarding call is
     * skipped.
     */
    private DispatchListener listener;

    public static QuoteDispatcher getInstance() {
        if (instance == null) {
            synchronized (QuoteDispatcher.class) {
                if (instance == null)
                    instance = new QuoteDispatcher();
            }
        }
        return instance;
    }

    public void setListener(DispatchListener listener) {
        this.listener = listener;
    }

    public void dispatchRefresh(Context context) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.clearTradeData(context);
        }
    }

    public void dispatchSelect(Context context, String group) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.switchBroker(context, group);
        }
    }

    public void dispatchToggle(Context context, boolean canEdit, String stockId, String group) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openTradeByConfig(context, canEdit, stockId, group);
        }
    }

    public void dispatchClose(Context context) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openTradeIndex(context);
        }
    }

    public void dispatchDetail(Context context, String code, String type, String bankCode, String filterCurrentGroup) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openSsp(context, code, type, bankCode, filterCurrentGroup);
        }
    }

    public void dispatchBundle(Context context, Bundle bundle) {
        if (AppContextUtils.isUsable(context)) {
            // bundle must not be null, since its getters are called on it directly. A missing
            // position reads as 0, and missing strings read as null.
            int action = bundle.getInt("position");
            String isMultiple = bundle.getString("stockType");
            String extraStockInfo = bundle.getString("stockName");
            String stockUnicode = bundle.getString("stockUnicode");
            String stockCode = bundle.getString("stockCode");
            // stockCode wins whenever it is non-empty. For example, stockCode "" with stockUnicode
            // "A1" passes "A1", while with both set stockCode is passed.
            String unicode = !StringUtils.isEmpty(stockCode) ? stockCode : stockUnicode;
            dispatchStock(context, action, isMultiple, unicode, extraStockInfo);
        }
    }

    public void dispatchStock(Context context, int action, String isMultiple, String unicode, String extraStockInfo) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openBuySell(context, action, isMultiple, unicode, extraStockInfo);
        }
    }

    public void dispatchTab(Context context, String switchType) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openTradeUrl(context, switchType);
        }
    }

    public void dispatchFlag(Context context, boolean isMarketIndex, String unicode, String type, String tab) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            // dispatchFlag forwards all five values to openQuickOrder unchanged; jumpToTrade below
            // reaches the same listener method.
            listener.openQuickOrder(context, isMarketIndex, unicode, type, tab);
        }
    }

    /** The quick order page (buy or sell) of a stock of the A-share market (stock type "0"), as an expert's position change offers it. */
    public void jumpToTrade(Context context, boolean isBuy, String code, String name) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            // Passes isBuy into the listener's boolean parameter and the fixed value "0" into its
            // third parameter, ahead of code and name.
            listener.openQuickOrder(context, isBuy, "0", code, name);
        }
    }

    public void dispatchRemove(Context context, String unicode) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openDebtLend(context, unicode);
        }
    }

    public void dispatchActivityLevel(Activity context, int level, int position) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            // Both Activity-typed methods pass the Activity and their two values straight through,
            // and the isUsable check still applies to the Activity.
            listener.openTakePhoto(context, level, position);
        }
    }

    public void dispatchActivityTitle(Activity context, int action, String info) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.openFFmpegRecorder(context, action, info);
        }
    }
}
