package com.selroza.trade.base.callback;

import android.view.View;
import android.widget.EditText;

/**
 * What an order form (its price and amount fields, steppers, ratio buttons and the trade button)
 * tells its page. The forms call the short names; the pages implement the names they know, and
 * each default hands a call on to the page's names for the same action.
 */
public interface TradeDebtBuyActionCallback {

    default void onPriceChanged() { }

    default void onPriceChanged(String price) { }

    default void onAmountChanged(View view, String amountText) { }

    default void onPricePlus(EditText priceText) {
        onPriceUp(priceText);
    }

    default void onPriceMinus(EditText priceText) {
        onPriceDown(priceText);
    }

    default void onPriceUp(EditText anchor) { }

    default void onPriceDown(EditText anchor) { }

    default void onAmountPlus() {
        onAmountUp();
        onIncreaseAmount();
    }

    default void onAmountMinus() {
        onAmountDown();
        onDecreaseAmount();
    }

    default void onAmountUp() { }

    default void onAmountDown() { }

    default void onIncreaseAmount() { }

    default void onDecreaseAmount() { }

    default void onAmountRatioSelected(int ratio) {
        onRatioSelected(ratio);
    }

    default void onRatioSelected(int ratio) {
        onScaleSelected(ratio);
        onPortionSelected(ratio);
        onFractionSelected(ratio);
    }

    default void onScaleSelected(int scaleType) { }

    default void onPortionSelected(int portion) { }

    default void onFractionSelected(int fraction) { }

    default void onStockTextChanged(String text) {
        onSearch(text);
        onStockCodeChanged(text);
    }

    default void onSearch(String key) { }

    default void onStockCodeChanged(String code) { }

    /** The form's clear button: the pages clear the stock under onClear, or onReset (the simulated form). */
    default void onClearStock() {
        onClear();
        onReset();
        onInputCleared();
    }

    default void onClear() { }

    default void onInputCleared() { }

    default void onChargeClick() {
        onFeeClick();
    }

    default void onFeeClick() { }

    default void onRequestFee() { }

    default void onTradeClick(boolean buy) {
        onOperate(buy);
        onActionClick(buy);
    }

    default void onOperate(boolean isBuy) { }

    default void onActionClick(boolean buyMode) { }

    default void onSubmitClick(boolean payWithPrepayment) { }

    default void resetForm() {
        onReset();
    }

    default void onReset() { }

    default void onDismiss() { }

    default void onPriceTip(View anchor, String count) { }

    default void onTipDismiss() { }

    default void onEditFocus(EditText focusedEdit) { }

    default void onEditBlur(EditText focusedEdit) { }
}
