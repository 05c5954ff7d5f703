package com.selroza.account.activity;


/** The personal data page's back button. */
class TitleBackClickListener extends BackClickListener {
    TitleBackClickListener(AddMoreInfoActivity activity) {
        super(activity);
    }
}
