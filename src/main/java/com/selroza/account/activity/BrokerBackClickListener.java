package com.selroza.account.activity;


/** The broker list's back button. */
class BrokerBackClickListener extends BackClickListener {
    BrokerBackClickListener(SelectBrokerActivity activity) {
        super(activity);
    }
}
