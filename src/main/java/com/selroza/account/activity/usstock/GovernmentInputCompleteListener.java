package com.selroza.account.activity.usstock;

import com.selroza.account.view.USOpenAccountConfirmInfoView;


/** The official's name is typed: the confirm button is checked again. */
class GovernmentInputCompleteListener implements USOpenAccountConfirmInfoView.InputCompleteListener {
    private final USIdentityInfoConfirmActivity activity;

    GovernmentInputCompleteListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String input) {
        activity.updateConfirmButton();
    }
}
