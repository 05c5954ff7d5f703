/*
 * Posts the questionnaire answers to "usaccount/margin/apply". On success it opens the done page
 * and closes step 3. An error only toasts its title, and the user stays on step 3 and can send the
 * answers again.
 */
package com.selroza.account.activity.deposit;

import android.content.Context;
import android.content.Intent;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

import java.util.Map;

/** The questionnaire is sent: the margin account is applied for and the done page shows. */
class SubmitInfoTask extends CancellableTask<InquireOpenAccountResultBean> {
    private final OpenDepositAccountStep3 activity;

    SubmitInfoTask(Context context, OpenDepositAccountStep3 activity, Map<String, String> fields) {
        // The progress indicator is always shown, and the reply is read as an
        // InquireOpenAccountResultBean.
        super(context, true, "usaccount/margin/apply", InquireOpenAccountResultBean.class);
        this.activity = activity;
        // Every entry from the listener's map becomes a request parameter.
        params.putAll(fields);
    }

    @Override
    protected void onExecSuccess(InquireOpenAccountResultBean result) {
        // The content of the result is not looked at; any successful reply leads to the done page.
        activity.startActivity(new Intent(activity, OpenDepositAccountApplyActivity.class));
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
