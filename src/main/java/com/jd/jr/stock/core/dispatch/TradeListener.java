/*
 * Callbacks through which TradeDispatcher's order, rebalancing-order, status and cancel events
 * reach the trade side.
 */
package com.jd.jr.stock.core.dispatch;

import android.content.Context;

/**
 * @Description 交易转发
 */
public interface TradeListener {
    /**
     * tradeCode receives what TradeDispatcher calls orderId, which is 0 when the call comes
     * through dispatchTrade.
     */
    void onOrder(Context context, int type, String market, String broker, String stockId, int tradeCode);

    void onOrderDetail(Context context, int type, String market, String broker, String stockId, int tradeCode, String rebalancingId, String percentChange, String tradeType);

    /**
     * @param context
     * @param type
     * @param code
     * @param message
     */
    void onStatus(Context context, int type, int code, String message);
    void onCancel(Context context, int type, int code, String message);
}
