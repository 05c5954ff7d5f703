package com.selroza.account.activity;


/** The deposit agreement page's back button. */
class DepositBackClickListener extends BackClickListener {
    DepositBackClickListener(DepositAgreementActivity activity) {
        super(activity);
    }
}
