/*
 * Uploads one photographed side of the ID card with the applicant's mobile and broker. It then
 * keeps the server's reply as the upload page's application.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.UploadFileTask;

/** A side of the ID card is uploaded: the page keeps the application as the server now has it. */
class IdCardImageUploadTask extends UploadFileTask {
    private final UploadIDCardActivity activity;

    IdCardImageUploadTask(Context context, UploadIDCardActivity activity, boolean showProgress, String fileNo, String mobile,
                          String fileType, String code, String contentType, String companyId, byte[] bytes) {
        super(context, showProgress, fileNo, mobile, fileType, code, contentType, companyId, bytes);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        // Without data the page keeps its earlier application. Nothing on screen changes either
        // way.
        if (result.data != null) {
            activity.applyBean = result.data;
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
