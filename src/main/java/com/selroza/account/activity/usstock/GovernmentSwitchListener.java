package com.selroza.account.activity.usstock;

import com.selroza.account.view.USOpenAccountConfirmInfoView;


/** "I am related to a government official": the name must then be given. */
class GovernmentSwitchListener implements USOpenAccountConfirmInfoView.SwitchChangeListener {
    private final USIdentityInfoConfirmActivity activity;

    GovernmentSwitchListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        activity.governmentChecked = isChecked;
        activity.updateConfirmButton();
    }
}
