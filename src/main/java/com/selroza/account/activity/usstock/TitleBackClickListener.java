package com.selroza.account.activity.usstock;


/** The personal data page's back button. */
class TitleBackClickListener extends BackClickListener {
    TitleBackClickListener(USPersonalInfoActivity activity) {
        super(activity);
    }
}
