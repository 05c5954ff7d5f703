/*
 * Opens the agreement page (step 2) and closes step 1, but only while step 1's next button is
 * enabled.
 */
package com.selroza.account.activity.deposit;

import android.view.View;


/** Next: the margin account agreement (step 2). */
class Step1NextListener implements View.OnClickListener {
    private final OpenDepositAccountStep1 activity;

    Step1NextListener(OpenDepositAccountStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A disabled button does nothing.
        if (activity.nextButton.isEnabled()) {
            OpenDepositAccountStep2.launch(activity, 0);
            activity.finish();
        }
    }
}
