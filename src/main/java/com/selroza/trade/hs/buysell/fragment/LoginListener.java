package com.selroza.trade.hs.buysell.fragment;

import com.selroza.trade.util.TradeTimeoutDelegate;

/** The trade password was given again after the session ended: the form loads again. */
class LoginListener implements TradeTimeoutDelegate.OnLoginListener {

    private final TransBuyFragment fragment;

    LoginListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin() {
        fragment.refreshData();
    }
}
