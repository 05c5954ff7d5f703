package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The ID number is typed: the confirm button shows whether every field is filled. */
class IdCardInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    IdCardInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
