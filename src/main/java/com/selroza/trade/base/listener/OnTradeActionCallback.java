package com.selroza.trade.base.listener;

import android.widget.EditText;

/**
 * What the A-share order form tells its page: stock code typed or cleared, price and amount
 * stepped or typed, a ratio of the maximum chosen, and the entrust type picked.
 */
public interface OnTradeActionCallback {

    default void onStockTextChanged(String text) { }

    default void onClearStock() { }

    default void onPriceMinus(EditText priceEdit) { }

    default void onPricePlus(EditText priceEdit) { }

    default void onAmountMinus() { }

    default void onAmountPlus() { }

    default void onRatioSelected(int ratio) { }

    default void onPriceTextChanged(EditText priceEdit, String text) { }

    default void onAmountTextChanged(EditText amountEdit, String text) { }

    default void onEntrustTypeSelected(int entrustType) { }
}
