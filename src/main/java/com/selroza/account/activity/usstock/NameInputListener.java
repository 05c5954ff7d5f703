package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The name is typed: the confirm button shows whether every field is filled. */
class NameInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    NameInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
