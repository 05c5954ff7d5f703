/*
 * Finishes the supported-bank activity, so the previous screen in the back stack shows again.
 */
package com.selroza.account.activity;

import android.view.View;


/** "Change broker": back to the broker list. */
class ChangeBrokerClickListener implements View.OnClickListener {
    private final SupportBankActivity activity;

    ChangeBrokerClickListener(SupportBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
