package com.selroza.account.activity.usstock;

import com.selroza.account.view.USOpenAccountConfirmInfoView;


/** "I control a listed company": its name must then be given. */
class ListedCompanySwitchListener implements USOpenAccountConfirmInfoView.SwitchChangeListener {
    private final USIdentityInfoConfirmActivity activity;

    ListedCompanySwitchListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        activity.listedChecked = isChecked;
        activity.updateConfirmButton();
    }
}
