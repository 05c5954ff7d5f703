package com.selroza.account.activity.usstock;


/** The ID-card page's back button. */
class IdCardBackClickListener extends BackClickListener {
    IdCardBackClickListener(USUploadIDCardActivity activity) {
        super(activity);
    }
}
