package com.selroza.account.activity;


/** The deposit agreement page's help button. */
class DepositHelpClickListener extends HelpClickListener {
    DepositHelpClickListener(DepositAgreementActivity activity) {
        super(activity);
    }
}
