/*
 * Ties step 1's next button to the risk disclosure checkbox, enabling it and turning it red only
 * while the box is checked.
 */
package com.selroza.account.activity.deposit;

import android.widget.CompoundButton;


import com.selroza.account.ResourceIds;

/** The risk disclosure is agreed to: the next button may be used. */
class Step1AgreeListener implements CompoundButton.OnCheckedChangeListener {
    private final OpenDepositAccountStep1 activity;

    Step1AgreeListener(OpenDepositAccountStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Step1NextListener reads this enabled state before it opens step 2.
        activity.nextButton.setEnabled(isChecked);
        activity.nextButton.setBackgroundResource(isChecked ? ResourceIds.drawable.bt_red_bg : ResourceIds.drawable.bt_gray_bg);
    }
}
