package com.selroza.account.activity;

/** The risk questionnaire's help button. */
class RiskHelpClickListener extends HelpClickListener {
    RiskHelpClickListener(RiskTestActivity activity) {
        super(activity);
    }
}
