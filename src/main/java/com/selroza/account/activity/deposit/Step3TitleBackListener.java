/*
 * Back button of step 3, with the margin account's back-key behaviour.
 */
package com.selroza.account.activity.deposit;


/** Step 3's back button. */
class Step3TitleBackListener extends BackClickListener {
    Step3TitleBackListener(OpenDepositAccountStep3 activity) {
        super(activity);
    }
}
