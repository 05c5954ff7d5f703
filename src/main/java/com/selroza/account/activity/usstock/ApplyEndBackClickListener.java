package com.selroza.account.activity.usstock;


/** The done page's back button. */
class ApplyEndBackClickListener extends BackClickListener {
    ApplyEndBackClickListener(USApplyEndActivity activity) {
        super(activity);
    }
}
