/*
 * Forwards the header's events to TransBuyFragment's package-visible methods and fields. Every
 * edit, ratio pick or reload ends in requestPreviewIfValid so the fee follows the form, and the
 * trade button must pass validatePrice before confirmOrder.
 */
package com.selroza.trade.hs.buysell.fragment;

import com.selroza.trade.base.callback.TradeActionCallback;

/** TransBuyFragment's order header: search, ratio buttons, price and amount changes, the trade button. */
class ActionCallback implements TradeActionCallback {

    private final TransBuyFragment fragment;

    ActionCallback(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    /** The form was loaded again: the commission follows the fields. */
    @Override
    public void onAction() {
        fragment.requestPreviewIfValid();
    }

    @Override
    public void onSearch(String key) {
        // Any typed key means the form no longer holds a picked stock; a blank key closes the list
        // instead of querying.
        fragment.stockSelected = false;
        if (key == null || key.trim().isEmpty()) {
            fragment.dismissSearchPopup();
        } else {
            fragment.queryStock(key.trim());
        }
    }

    @Override
    public void onRatioSelected(int ratio) {
        // Scales first, so the preview reads the amount the ratio produced.
        fragment.applyPositionScale(ratio);
        fragment.requestPreviewIfValid();
    }

    @Override
    public void onPriceChanged(String price) {
        fragment.requestPreviewIfValid();
    }

    @Override
    public void onAmountChanged(android.view.View view, String amountText) {
        fragment.requestPreviewIfValid();
    }

    @Override
    public void onActionClick(boolean buyMode) {
        if (fragment.validatePrice()) {
            fragment.confirmOrder();
        }
    }
}
