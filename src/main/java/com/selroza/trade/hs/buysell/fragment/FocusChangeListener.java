package com.selroza.trade.hs.buysell.fragment;

import com.selroza.trade.hs.ui.view.TradeOperationView;

/** While the price is typed the maximum is not followed each second; it is again once typing ends. */
class FocusChangeListener implements TradeOperationView.PriceFocusListener {

    private final TransBuyFragment fragment;

    FocusChangeListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChanged(boolean get) {
        fragment.priceTracking = !get;
    }
}
