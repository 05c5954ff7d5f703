/*
 * Asks the server to check the uploaded ID card for the application held in the page's applyBean.
 * When the server returns the data it read, the personal data step opens with that data and the
 * upload page closes; an error only shows its title as a toast.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.CheckOCRBean;
import com.selroza.account.task.IdCardCheckTask;

/** Both sides are there: the personal data step follows with what the server read from them. */
class UploadIdCardCheckTask extends IdCardCheckTask {
    private final UploadIDCardActivity activity;

    UploadIdCardCheckTask(Context context, UploadIDCardActivity activity, boolean showProgress, boolean needCountDown) {
        // applyBean must already be set on the page, because the mobile number and company id are
        // read from it while the task is being built.
        super(context, showProgress, activity.applyBean.getmTel(), activity.applyBean.getCompanyId());
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(CheckOCRBean result) {
        // With no data in the result, nothing happens and the user stays on the upload page.
        if (result.data != null) {
            AddMoreInfoActivity.start(activity, result.data, activity.startStep, 0);
            activity.finish();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
