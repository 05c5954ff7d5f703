package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;

/** The shortfall dialog closed without a transfer: the order is not sent. */
class InsufficientFundsCancelListener implements DialogInterface.OnClickListener {

    InsufficientFundsCancelListener(TransBuyFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
