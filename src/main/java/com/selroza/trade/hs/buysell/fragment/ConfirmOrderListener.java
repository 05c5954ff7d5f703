/*
 * A dialog button handler that dismisses the dialog first and then calls submitOrder on the
 * fragment it was built with.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;

/** The order confirmed: it is sent. */
class ConfirmOrderListener implements DialogInterface.OnClickListener {

    private final TransBuyFragment fragment;

    ConfirmOrderListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.submitOrder();
    }
}
