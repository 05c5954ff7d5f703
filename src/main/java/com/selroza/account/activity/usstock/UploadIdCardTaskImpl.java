/*
 * Confirms the uploaded ID-card sides through UploadIdCardTask. On success it opens the
 * personal-data page and closes the upload page; on failure it toasts the error title.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.usstock.UploadIdCardTask;

/** The ID card is confirmed: the personal data follows. */
class UploadIdCardTaskImpl extends UploadIdCardTask {
    private final USUploadIDCardActivity activity;

    UploadIdCardTaskImpl(Context context, USUploadIDCardActivity activity, String brokerId, String front, String back) {
        super(context, brokerId, front, back);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireOpenAccountResultBean result) {
        // The upload page's own brokerId and isAgain are passed on, so the personal-data page
        // works with the same broker and repeat flag.
        USPersonalInfoActivity.start(activity, activity.brokerId, activity.isAgain, 0);
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
