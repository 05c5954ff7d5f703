package com.selroza.account.activity;


/** The personal data page's help button. */
class TitleHelpClickListener extends HelpClickListener {
    TitleHelpClickListener(AddMoreInfoActivity activity) {
        super(activity);
    }
}
