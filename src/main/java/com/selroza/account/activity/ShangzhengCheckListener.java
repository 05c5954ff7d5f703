package com.selroza.account.activity;

import android.widget.CompoundButton;


/** The Shanghai account box: leaving only one market warns that the other is opened elsewhere. */
class ShangzhengCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SelectDepartmentActivity activity;

    ShangzhengCheckListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && activity.shenzhengCheckBox.isChecked()) {
            activity.showOpenAccountWarning();
        }
    }
}
