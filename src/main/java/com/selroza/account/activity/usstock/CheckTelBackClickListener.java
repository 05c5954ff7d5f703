package com.selroza.account.activity.usstock;


/** The mobile check's back button. */
class CheckTelBackClickListener extends BackClickListener {
    CheckTelBackClickListener(USCheckTelActivity activity) {
        super(activity);
    }
}
