/*
 * Saves the chosen branch and markets. The task sends them with the phone number and broker id
 * from the page's apply bean. On success it moves to the ID-card upload; on error it shows a
 * toast.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.SubmitTask;

/** The branch and markets are saved: the ID-card step follows. */
class AgreementSubmitTask extends SubmitTask {
    private final SelectDepartmentActivity activity;

    AgreementSubmitTask(Context context, SelectDepartmentActivity activity, boolean showProgress, String markets, String orgCode) {
        // The phone number and broker id are read from the apply bean once, when the task is
        // built, so the bean must already be filled.
        super(context, showProgress, activity.applyBean.getmTel(), activity.applyBean.getCompanyId(), markets, orgCode);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        // With no data nothing happens: the branch page stays open and no message appears.
        if (result.data != null) {
            // The returned data goes to the upload page, which starts with both extra numbers at
            // 0.
            UploadIDCardActivity.start(activity, result.data, 0, 0);
            activity.finish();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
