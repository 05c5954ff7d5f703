package com.selroza.account.activity;

import android.content.DialogInterface;


/** The "already opened with this broker" notice: closing it leaves the page for another broker. */
class AlreadyOpenedOkListener implements DialogInterface.OnClickListener {
    private final CheckTelActivity activity;

    AlreadyOpenedOkListener(CheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
