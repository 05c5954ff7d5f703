/*
 * Reuses the buy order screen as the sell screen by flipping its direction flag.
 */
package com.selroza.trade.us.ui.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 卖出
 */
public class USTransSellFragment extends USTransBuyFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate, before initViews reads it for the header.
        isBuy = false;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        headerView.setBuy(isBuy);
        headerView.setDirection(isBuy);
    }
}
