package com.selroza.trade.base.callback;

/**
 * The trade button of the A-share order header.
 */
public interface TradeActionCallback extends TradeDebtBuyActionCallback {

    void onAction();
}
