package com.selroza.account.activity.usstock;


/** The investment page's back button. */
class InvestmentInfoBackClickListener extends BackClickListener {
    InvestmentInfoBackClickListener(USInvestmentInfoActivity activity) {
        super(activity);
    }
}
