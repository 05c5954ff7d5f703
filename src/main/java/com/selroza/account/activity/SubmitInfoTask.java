/*
 * Saves the personal-data fields. When the response has data, it starts the deposit agreement step
 * with that data and the page's startStep, then closes the page. Errors toast their title.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.AccountApplyTask;

import java.util.Map;

/** The personal data is saved: the deposit agreement step follows. */
class SubmitInfoTask extends AccountApplyTask {
    private final AddMoreInfoActivity activity;

    SubmitInfoTask(Context context, AddMoreInfoActivity activity, boolean showProgress, Map<String, String> fields) {
        super(context, showProgress, fields);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        // A response without data leaves the user on the form.
        if (result.data != null) {
            DepositAgreementActivity.startDeposit(activity, result.data, activity.startStep, 0);
            activity.finish();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
