/*
 * One listener serves two pages, and the constructor used decides which of the two activity fields
 * is non-null. On the ID-card page, both sides must be flagged as uploaded before
 * uploadIdCard("1") is called. On the mobile page, a code must have been sent and six characters
 * typed before sendCodeIfMobileUnchanged is called.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/**
 * Next step of the mobile check (the code is checked) and of the ID-card page (both sides uploaded: they
 * are confirmed).
 */
class NextStepClickListener implements View.OnClickListener {
    private final USCheckTelActivity checkTelActivity;
    private final USUploadIDCardActivity idCardActivity;

    NextStepClickListener(USCheckTelActivity activity) {
        this.checkTelActivity = activity;
        this.idCardActivity = null;
    }

    NextStepClickListener(USUploadIDCardActivity activity) {
        this.checkTelActivity = null;
        this.idCardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ID-card branch returns, so the mobile checks below run only for the mobile
        // constructor, where checkTelActivity is set.
        if (idCardActivity != null) {
            if (idCardActivity.frontUploaded && idCardActivity.backUploaded) {
                idCardActivity.uploadIdCard("1");
            } else {
                ToastUtils.showToast(idCardActivity, "请上传身份证正反面照片");
            }
            return;
        }
        // The checks run in order, so the send check comes first. For example, six characters
        // typed without a code having been sent still give the first toast.
        if (!checkTelActivity.hasSentCode) {
            ToastUtils.showToast(checkTelActivity, "请先获取验证码");
        } else if (checkTelActivity.msgCodeEdit.getText().toString().trim().length() != 6) {
            ToastUtils.showToast(checkTelActivity, "请输入6位验证码");
        } else {
            checkTelActivity.sendCodeIfMobileUnchanged();
        }
    }
}
