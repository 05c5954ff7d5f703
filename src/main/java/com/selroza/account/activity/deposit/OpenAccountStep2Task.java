/*
 * Asks the server for the status of the US-stock account in the given session. The status is
 * stored on step 2's page, where NextClickListener requires it to be "1" before moving on.
 */
package com.selroza.account.activity.deposit;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USInquireOpenAccountStatusBean;
import com.selroza.account.task.deposit.OpenAccountTask2;

/** The state of the session's US-stock account arrives (its account status). */
class OpenAccountStep2Task extends OpenAccountTask2 {
    private final OpenDepositAccountStep2 activity;

    OpenAccountStep2Task(Context context, OpenDepositAccountStep2 activity, String sessionId) {
        // The progress indicator is always shown for this request.
        super(context, true, sessionId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USInquireOpenAccountStatusBean result) {
        // Only the first entry's status is used; a null or empty list leaves statusText as it was.
        if (result.data != null && !result.data.isEmpty()) {
            activity.statusText = result.data.get(0).getAccountStatus();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
