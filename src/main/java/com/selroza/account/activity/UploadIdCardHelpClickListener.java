package com.selroza.account.activity;


/** The ID-card page's help button. */
class UploadIdCardHelpClickListener extends HelpClickListener {
    UploadIdCardHelpClickListener(UploadIDCardActivity activity) {
        super(activity);
    }
}
