/*
 * A dialog button handler that closes the dialog and opens BankSecuritiesTransferActivity from the
 * fragment's activity.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;

/** The cash falls short of the order: the bank-securities transfer opens. */
class TransferListener implements DialogInterface.OnClickListener {

    private final TransBuyFragment fragment;

    TransferListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the dialog is not still showing when the user comes back from the
        // transfer screen.
        dialog.dismiss();
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), BankSecuritiesTransferActivity.class));
    }
}
