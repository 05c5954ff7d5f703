/*
 * Back button of step 1, with the margin account's back-key behaviour.
 */
package com.selroza.account.activity.deposit;


/** Step 1's back button. */
class Step1TitleBackListener extends BackClickListener {
    Step1TitleBackListener(OpenDepositAccountStep1 activity) {
        super(activity);
    }
}
