/*
 * Loads the questionnaire's dictionary data and hands it to the step-3 page, which fills its
 * option views from it. An error only shows its title as a toast.
 */
package com.selroza.account.activity.deposit;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USDicDataBean;
import com.selroza.account.task.info.AccountInfoTask;

/** The questionnaire's options arrive and are filled in. */
class AccountInfoLoadTask extends AccountInfoTask {
    private final OpenDepositAccountStep3 activity;

    AccountInfoLoadTask(Context context, OpenDepositAccountStep3 activity, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USDicDataBean result) {
        // When the result has no data, loadDictData is not called, so the options stay empty.
        if (result.data != null) {
            activity.loadDictData(result);
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
