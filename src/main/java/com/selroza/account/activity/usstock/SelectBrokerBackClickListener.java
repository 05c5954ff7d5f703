package com.selroza.account.activity.usstock;


/** The broker list's back button. */
class SelectBrokerBackClickListener extends BackClickListener {
    SelectBrokerBackClickListener(USSelectBrokerActivity activity) {
        super(activity);
    }
}
