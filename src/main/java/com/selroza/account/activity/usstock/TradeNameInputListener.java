package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The trade user name is typed: the confirm button shows whether every field is filled. */
class TradeNameInputListener implements KeyValueInputView.ValueInputCompleteListener {
    private final USPersonalInfoActivity activity;

    TradeNameInputListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueInputComplete(String valueText) {
        activity.refreshConfirmButton();
    }
}
