/*
 * Handles the investment submit. On success it opens the agreement-signing page for the same
 * broker and finishes this page, taking it off the back stack. On error it shows the error title
 * as a toast.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.net.task.USSubmitInvestmentInfoTask;

import java.util.Map;

/** The investment answers are saved: the signing follows. */
class InvestmentInfoSubmitTask extends USSubmitInvestmentInfoTask {
    private final USInvestmentInfoActivity activity;

    InvestmentInfoSubmitTask(Context context, USInvestmentInfoActivity activity, Map<String, Object> fields) {
        super(context, fields);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireOpenAccountResultBean result) {
        USSignAgreementActivity.start(activity, activity.brokerId, 0);
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // Only the title is shown, and the confirm text and message are not used.
        ToastUtils.showToast(activity, title);
    }
}
