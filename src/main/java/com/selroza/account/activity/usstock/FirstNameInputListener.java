package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The family name in pinyin is typed: the confirm button shows whether every field is filled. */
class FirstNameInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    FirstNameInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
