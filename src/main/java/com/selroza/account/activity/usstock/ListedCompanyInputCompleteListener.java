package com.selroza.account.activity.usstock;

import com.selroza.account.view.USOpenAccountConfirmInfoView;


/** The listed company is typed: the confirm button is checked again. */
class ListedCompanyInputCompleteListener implements USOpenAccountConfirmInfoView.InputCompleteListener {
    private final USIdentityInfoConfirmActivity activity;

    ListedCompanyInputCompleteListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String input) {
        activity.updateConfirmButton();
    }
}
