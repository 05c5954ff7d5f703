/*
 * Handles the done page's "done" button by closing that page.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


/** "Done": leaves the account opening. */
class ApplyEndCompleteClickListener implements View.OnClickListener {
    private final USApplyEndActivity activity;

    ApplyEndCompleteClickListener(USApplyEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
