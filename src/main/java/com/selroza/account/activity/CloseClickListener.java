/*
 * Finishes the supported-bank activity when tapped, the same action as that page's change-broker
 * button.
 */
package com.selroza.account.activity;

import android.view.View;


/** Closes the bank list. */
class CloseClickListener implements View.OnClickListener {
    private final SupportBankActivity activity;

    CloseClickListener(SupportBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
