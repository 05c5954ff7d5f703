/*
 * Loads the agreements the broker requires to be signed and lists them on the signing page. After
 * that, the signature saved earlier is loaded.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.usstock.SignAgreementLoadTask;

/** The agreements arrive and are listed; then the signature saved before is loaded. */
class AgreementLoadTaskImpl extends SignAgreementLoadTask {
    private final USSignAgreementActivity activity;

    AgreementLoadTaskImpl(Context context, USSignAgreementActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USGetSignAgreementBean result) {
        if (result.data != null) {
            activity.showAgreements(result.data);
        }
        // Runs even when no agreements came back, so a saved signature is still loaded.
        activity.loadSignInfo();
    }
}
