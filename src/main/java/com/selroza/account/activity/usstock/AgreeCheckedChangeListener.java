/*
 * Whenever the agreements checkbox changes, the signing page works out its confirm button's state
 * again.
 */
package com.selroza.account.activity.usstock;

import android.widget.CompoundButton;


/** The agreements box: the confirm button is checked again. */
class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final USSignAgreementActivity activity;

    AgreeCheckedChangeListener(USSignAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new checked value is not used here; refreshConfirmButton reads the box itself.
        activity.refreshConfirmButton();
    }
}
