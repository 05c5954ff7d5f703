/*
 * Closes the notice dialog when one of its buttons is pressed; the dialog is dismissed whichever
 * button it was.
 */
package com.selroza.account.activity;

import android.content.DialogInterface;


/** Closes the one-market notice. */
class WarningDialogListener implements DialogInterface.OnClickListener {

    WarningDialogListener(SelectDepartmentActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
