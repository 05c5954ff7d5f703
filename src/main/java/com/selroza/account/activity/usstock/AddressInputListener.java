package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The address is typed: the confirm button shows whether every field is filled. */
class AddressInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    AddressInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
