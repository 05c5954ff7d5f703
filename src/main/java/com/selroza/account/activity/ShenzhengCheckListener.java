package com.selroza.account.activity;

import android.widget.CompoundButton;


/** The Shenzhen account box: leaving only one market warns that the other is opened elsewhere. */
class ShenzhengCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SelectDepartmentActivity activity;

    ShenzhengCheckListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && activity.shangzhengCheckBox.isChecked()) {
            activity.showOpenAccountWarning();
        }
    }
}
