/*
 * Sell screen that reuses the buy fragment's creation, then switches the shared TradeController
 * singleton to sell by setting tradeType to 1 and turning buy mode off.
 */
package com.selroza.trade.frame.fragment;

import com.selroza.trade.frame.presenter.TradeController;
import android.os.Bundle;

public class CommonTradeSellFragment extends CommonTradeBuyFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TradeController.getInstance().tradeType = 1;
        TradeController.getInstance().setBuyMode(false);
    }
}
