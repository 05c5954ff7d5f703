package com.selroza.account.activity;

import android.widget.CompoundButton;


import com.selroza.account.R;

/** The agreements box: the next-step button shows whether it may be used. */
class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final DepositAgreementActivity activity;

    AgreeCheckChangeListener(DepositAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.nextStepText.setBackgroundResource(isChecked ? R.drawable.bt_red_bg : R.drawable.bt_gray_bg);
    }
}
