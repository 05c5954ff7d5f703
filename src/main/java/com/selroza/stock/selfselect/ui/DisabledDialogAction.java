package com.selroza.stock.selfselect.ui;

import android.content.DialogInterface;

/**
 * The "我知道了" of SelfSelectFragment's notice that an expert is disabled: closes the notice.
 */
class DisabledDialogAction implements DialogInterface.OnClickListener {

    DisabledDialogAction(SelfSelectFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
