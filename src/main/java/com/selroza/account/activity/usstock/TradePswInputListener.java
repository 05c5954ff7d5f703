package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The trade password is typed: the confirm button shows whether every field is filled. */
class TradePswInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    TradePswInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
