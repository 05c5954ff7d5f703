package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The e-mail is typed: the confirm button shows whether every field is filled. */
class EmailInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    EmailInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
