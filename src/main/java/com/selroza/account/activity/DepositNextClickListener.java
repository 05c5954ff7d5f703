package com.selroza.account.activity;

import android.view.View;


/** Next step: the inputs are checked and the agreement signed. */
class DepositNextClickListener implements View.OnClickListener {
    private final DepositAgreementActivity activity;

    DepositNextClickListener(DepositAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
