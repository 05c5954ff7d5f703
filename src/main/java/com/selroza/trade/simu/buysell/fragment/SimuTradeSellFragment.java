/*
 * Turns the buy screen into a sell screen. It reuses SimuTradeBuyFragment and, on creation, sets
 * the shared SimuTradeData singleton to trade type 1 with buy mode off, unless a Robust patch
 * handles onCreate instead.
 */
package com.selroza.trade.simu.buysell.fragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 股票交易-卖出Fragment
 */
public class SimuTradeSellFragment extends SimuTradeBuyFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1892,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1892,
                    new Class[]{Bundle.class}, void.class);
        } else {
            // These values are written after super.onCreate, so they override any the parent
            // wrote.
            super.onCreate(savedInstanceState);
            //卖出类型
            SimuTradeData.getInstance().tradeType = 1;
            SimuTradeData.getInstance().setBuyMode(false);
        }
    }

}
