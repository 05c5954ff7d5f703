/*
 * Submits the deposit agreement fields. Once the server returns the updated application, the
 * agreement page is replaced by the video check page.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SaveBankCardReturnBean;
import com.selroza.account.task.SubmitDepositTask;

import java.util.Map;

/** The agreement is signed: the witness video step follows. */
class DepositSubmitTask extends SubmitDepositTask {
    private final DepositAgreementActivity activity;

    DepositSubmitTask(Context context, DepositAgreementActivity activity, boolean showProgress, Map<String, String> fields) {
        super(context, showProgress, fields);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveBankCardReturnBean result) {
        // Without data or without its application, the user stays on the agreement page and no
        // message is shown.
        if (result.data != null && result.data.getApplyAccount() != null) {
            // The page's start step is passed on. The agreement page then finishes, so back skips
            // it.
            VideoCheckActivity.start(activity, result.data.getApplyAccount(), activity.startStep, 0);
            activity.finish();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
