/*
 * Forwards each tap on the view it is attached to to the phone-check page's submitMobile. It keeps
 * no state besides that page.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


/** "Get code". */
class SendCodeClickListener implements View.OnClickListener {
    private final USCheckTelActivity activity;

    SendCodeClickListener(USCheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitMobile();
    }
}
