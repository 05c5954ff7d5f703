/*
 * Submits the signed agreements through SubmitSignTask with the fields the signing page collected.
 * Success opens USApplyEndActivity and closes the signing page; failure shows a toast.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;
import android.content.Intent;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.usstock.SubmitSignTask;

import java.util.Map;

/** The agreements are signed: the done page shows. */
class SubmitSignTaskImpl extends SubmitSignTask {
    private final USSignAgreementActivity activity;

    SubmitSignTaskImpl(Context context, USSignAgreementActivity activity, Map<String, Object> fields) {
        super(context, fields);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireOpenAccountResultBean result) {
        activity.startActivity(new Intent(activity, USApplyEndActivity.class));
        // Finishing the signing page means back navigation from the done page does not return to
        // an agreement already submitted.
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // Only the error title is shown; the confirm text and message are not used.
        ToastUtils.showToast(activity, title);
    }
}
