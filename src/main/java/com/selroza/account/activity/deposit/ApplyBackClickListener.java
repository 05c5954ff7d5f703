/*
 * Handles the done page's back button by closing that page.
 */
package com.selroza.account.activity.deposit;

import android.view.View;


/** "Back": leaves the margin account's done page. */
class ApplyBackClickListener implements View.OnClickListener {
    private final OpenDepositAccountApplyActivity activity;

    ApplyBackClickListener(OpenDepositAccountApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
