/*
 * Ties the branch page's agreement checkbox to how the next-step button looks.
 */
package com.selroza.account.activity;

import android.widget.CompoundButton;


import com.selroza.account.ResourceIds;

/** The agreement box: the next-step button shows whether it may be used. */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SelectDepartmentActivity activity;

    AgreementCheckListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the background is swapped, red when checked and gray when not; the button's enabled
        // state is left as it is.
        activity.nextStepText.setBackgroundResource(isChecked ? ResourceIds.drawable.bt_red_bg : ResourceIds.drawable.bt_gray_bg);
    }
}
