package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;

/** A price refused: the price field takes the focus to be mended. */
class ValidateErrorListener implements DialogInterface.OnClickListener {

    private final TransBuyFragment fragment;

    ValidateErrorListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.headerView.getPriceEditView().requestFocus();
    }
}
