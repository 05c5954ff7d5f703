/*
 * Selects the margin account type by setting accountType to 1. It then moves the selected state
 * from the cash text to the deposit text, so the pair shows one choice.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


/** The margin account type (1). */
class DepositAccountClickListener implements View.OnClickListener {
    private final USPersonalInfoActivity activity;

    DepositAccountClickListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountType = 1;
        activity.cashText.setSelected(false);
        activity.depositText.setSelected(true);
    }
}
