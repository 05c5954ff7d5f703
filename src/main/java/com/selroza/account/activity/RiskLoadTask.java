/*
 * Requests the risk questionnaires for the mobile and company id of the page's accountApply, then
 * passes the result to showQuestions.
 */
package com.selroza.account.activity;

import android.content.Context;

import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.GetRiskTestBean;
import com.selroza.account.task.RiskAssessmentTask;

/**
 * Loads the questionnaires of the page's application and shows them.
 */
class RiskLoadTask extends RiskAssessmentTask {
    private final RiskTestActivity activity;

    RiskLoadTask(Context context, RiskTestActivity activity, boolean showProgress) {
        // Both ids are read here, so accountApply must be set before the task is built.
        super(context, showProgress, activity.accountApply.getmTel(), activity.accountApply.getCompanyId());
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(GetRiskTestBean result) {
        // A response without data leaves the page as it is.
        if (result.data != null) {
            activity.showQuestions(result);
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // Only the error's title is shown; confirm and message are ignored.
        ToastUtils.showShortToast(activity, title);
    }
}
