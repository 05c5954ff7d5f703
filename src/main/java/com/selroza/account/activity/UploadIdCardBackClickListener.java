package com.selroza.account.activity;


/** The ID-card page's back button. */
class UploadIdCardBackClickListener extends BackClickListener {
    UploadIdCardBackClickListener(UploadIDCardActivity activity) {
        super(activity);
    }
}
