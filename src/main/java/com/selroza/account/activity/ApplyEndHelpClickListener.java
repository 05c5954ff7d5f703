package com.selroza.account.activity;

/** The end page's help button. */
class ApplyEndHelpClickListener extends HelpClickListener {
    ApplyEndHelpClickListener(ApplyEndActivity activity) {
        super(activity);
    }
}
