/*
 * Reuses the buy screen for selling by clearing isBuy before the inherited onCreate runs.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;

public class TradeSellFragment extends TradeBuyFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.isBuy = false;
        super.onCreate(savedInstanceState);
    }
}
