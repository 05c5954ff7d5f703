package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The password again is typed: the confirm button shows whether every field is filled. */
class ConfirmPswInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    ConfirmPswInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
