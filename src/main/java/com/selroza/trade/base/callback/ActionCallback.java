package com.selroza.trade.base.callback;

import android.view.View;
import android.widget.EditText;

import com.selroza.trade.base.listener.OnTradeActionCallback;

/**
 * What the US order form tells its page; onAction(buy) is its trade button. The form's fields
 * report through OnTradeActionCallback; each of those calls is handed on to the name the page
 * implements.
 */
public interface ActionCallback extends OnTradeActionCallback {

    default void onAction(boolean buy) {
        onOperateClicked(buy);
    }

    default void onOperateClicked(boolean isBuyClick) { }

    default void onDismissed() { }

    default void onEntrustTypeChanged(int type) { }

    default void onPriceHint(View view, String hint) { }

    default void onPriceIncrease(EditText priceEdit) { }

    default void onPriceDecrease(EditText priceEdit) { }

    default void onAmountChanged(View amountEdit, String text) { }

    default void decreaseAmount() { }

    default void increaseAmount() { }

    default void onScaleSelected(int scale) { }

    default void onKeywordChanged(String keyword) { }

    default void onReset() { }

    default void onCleared() { }

    @Override
    default void onPricePlus(EditText priceEdit) {
        onPriceIncrease(priceEdit);
    }

    @Override
    default void onPriceMinus(EditText priceEdit) {
        onPriceDecrease(priceEdit);
    }

    @Override
    default void onAmountPlus() {
        increaseAmount();
    }

    @Override
    default void onAmountMinus() {
        decreaseAmount();
    }

    @Override
    default void onRatioSelected(int ratio) {
        onScaleSelected(ratio);
    }

    @Override
    default void onStockTextChanged(String text) {
        onKeywordChanged(text);
    }

    /** The form's clear button: the page forgets the chosen stock and resets its header (onReset). */
    @Override
    default void onClearStock() {
        onReset();
        onCleared();
    }

    @Override
    default void onAmountTextChanged(EditText amountEdit, String text) {
        onAmountChanged(amountEdit, text);
    }

    @Override
    default void onEntrustTypeSelected(int entrustType) {
        onEntrustTypeChanged(entrustType);
    }
}
