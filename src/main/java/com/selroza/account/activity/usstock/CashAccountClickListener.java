/*
 * Selects the cash account type by setting accountType to 0.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


/** The cash account type (0). */
class CashAccountClickListener implements View.OnClickListener {
    private final USPersonalInfoActivity activity;

    CashAccountClickListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountType = 0;
        // Only one of the cash and deposit labels is marked as selected at a time, so the user
        // sees which type is picked.
        activity.cashText.setSelected(true);
        activity.depositText.setSelected(false);
    }
}
