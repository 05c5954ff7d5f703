/*
 * Handles the reply of the progress request started from the broker list. It decides only whether
 * the progress page opens, based on whether any application records came back.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireAccountStatusBean;
import com.selroza.account.task.ProgressTask;
import com.selroza.core.helper.AccountOpenHelper;

/** With applications under way, their progress page opens; without, the user is told. */
class BrokerProgressLoadTask extends ProgressTask {
    private final SelectBrokerActivity activity;

    BrokerProgressLoadTask(Context context, SelectBrokerActivity activity, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireAccountStatusBean result) {
        // A null list and an empty list both count as no records, so only a toast is shown and no
        // page opens.
        if (result.data == null || result.data.isEmpty()) {
            ToastUtils.showToast(activity, "您暂时没有开户记录");
        } else {
            AccountOpenHelper.getInstance().openAccountProgress(activity);
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
