package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The given name in pinyin is typed: the confirm button shows whether every field is filled. */
class LastNameInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    LastNameInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
