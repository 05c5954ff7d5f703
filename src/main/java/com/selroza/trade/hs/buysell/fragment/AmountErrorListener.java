package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;

/** An order refused for its amount or price: the amount field takes the focus to be mended. */
class AmountErrorListener implements DialogInterface.OnClickListener {

    private final TransBuyFragment fragment;

    AmountErrorListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.headerView.getAmountEditView().requestFocus();
    }
}
