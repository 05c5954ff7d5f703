/*
 * Wraps a HelpClickListener, so a plain view click runs the same help-page logic as the title
 * bar's help button.
 */
package com.selroza.account.activity;


/** "No message code?": the help centre. */
class MsgHelpClickListener implements android.view.View.OnClickListener {
    private final HelpClickListener help;

    MsgHelpClickListener(CheckTelActivity activity) {
        help = new HelpClickListener(activity);
    }

    @Override
    public void onClick(android.view.View v) {
        help.onClick2(v);
    }
}
