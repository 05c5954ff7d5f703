package com.jd.jr.stock.trade.base.callback;

import android.widget.EditText;

/**
 * What the simulated order form tells its page: stock typed, picked or confirmed, price and
 * amount stepped, a position (ratio) chosen, the form cleared and the trade button pressed.
 */
public interface TradeInputCallback {

    void onStockInput(String code);

    void onStockClick();

    void onStockConfirm(String keyword);

    void onTradeClick(boolean buy);

    void onStockData(String dataBean);

    void onAmountPlus();

    void onAmountMinus();

    void onPositionClick(int position);

    void onPriceMinus(EditText priceEdit);

    void onPricePlus(EditText priceEdit);

    void onClear(boolean clean);
}
