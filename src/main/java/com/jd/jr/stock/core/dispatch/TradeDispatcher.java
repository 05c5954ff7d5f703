package com.jd.jr.stock.core.dispatch;

import android.content.Context;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * @Description 交易转发服务
 */
public class TradeDispatcher {

    /**
     * volatile is required for the double-checked locking below, so no thread can see a partly
     * built instance.
     */
    private static volatile TradeDispatcher instance;
    private TradeListener listener;

    public static TradeDispatcher getInstance() {
        if (instance == null) {
            synchronized (TradeDispatcher.class) {
                if (instance == null)
                    instance = new TradeDispatcher();
            }
        }
        return instance;
    }

    public void setListener(TradeListener listener) {
        this.listener = listener;
    }

    /**
     * 交易转发
     *
     * @param context
     * @param tabIndex 交易窗口
     * @param broker   券商
     * @param stockId   股票工具的对应ID
     */
    public void dispatchTrade(Context context, int tabIndex, String broker, String stockId) {
        // An unusable context or an empty stockId drops the request with no feedback.
        if (AppContextUtils.isUsable(context)) {
            if (!StringUtils.isEmpty(stockId)) {
                // Ids without "-" are treated as the "CN" market. For ids with "-", the market
                // comes from ColorUtils2.getMarket.
                String market = "CN";
                if (stockId.indexOf("-") > -1){
                    market = ColorUtils2.getMarket(stockId);
                }
                // This path always passes 0 as orderId.
                dispatchOrder(context, tabIndex, market, broker, stockId, 0);
            }
        }
    }

    /**
     * 下单回调
     *
     * @param context
     * @param tabIndex 交易窗口
     * @param market 市场
     * @param broker   券商
     * @param stockId   股票工具的对应ID
     * @param orderId orderId
     */
    public void dispatchOrder(Context context, int tabIndex, String market, String broker, String stockId, int orderId) {
        // Both a usable context and a listener are needed. Otherwise the order is silently
        // dropped, and setListener replaces any earlier listener.
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onOrder(context, tabIndex, market, broker, stockId, orderId);
        }
    }

    /**
     * 调仓下单回调
     *
     * @param context
     * @param type 交易窗口
     * @param market 市场
     * @param broker   券商
     * @param stockId   股票工具的对应ID
     * @param orderId orderId
     * @param rebalancingId 调仓ID
     * @param percentChange 权重
     * @param tradeType 调仓类型
     */
    public void dispatchOrderDetail(Context context, int type, String market, String broker, String stockId, int orderId, String rebalancingId, String percentChange, String tradeType) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onOrderDetail(context, type, market, broker, stockId, orderId, rebalancingId, percentChange, tradeType);
        }
    }

    /**
     *
     * @param context
     * @param type 交易窗口
     * @param code
     * @param message
     */

    public void dispatchStatus(Context context, int type, int code, String message) {
        // Follows the same rule: no listener or an unusable context means the status is lost.
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onStatus(context, type, code, message);
        }
    }
    /**
     *
     * @param context
     * @param type 交易窗口
     * @param code
     * @param message
     */

    public void dispatchCancel(Context context, int type, int code, String message) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onCancel(context, type, code, message);
        }
    }
}
