package com.selroza.account.activity;


/** The mobile check page's back button. */
class CheckTelBackListener extends BackClickListener {
    CheckTelBackListener(CheckTelActivity activity) {
        super(activity);
    }
}
