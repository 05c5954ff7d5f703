/*
 * Runs SignInfoLoadTask for one broker. On success it writes the returned signature into the
 * signing page's input and rechecks that page's confirm button.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.usstock.SignInfoLoadTask;

/** The signature saved before fills the field. */
class SignInfoLoadTaskImpl extends SignInfoLoadTask {
    private final USSignAgreementActivity activity;

    SignInfoLoadTaskImpl(Context context, USSignAgreementActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USGetSignAgreementBean result) {
        // A reply with no data leaves both the field and the button untouched.
        if (result.data != null) {
            activity.signInput.setValueText(result.data.getSignature());
            activity.refreshConfirmButton();
        }
    }
}
