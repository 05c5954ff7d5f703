package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** Next step: with the code sent and typed, the mobile and code are checked (CheckAccountTask). */
class CheckTelNextClickListener implements View.OnClickListener {
    private final CheckTelActivity activity;

    CheckTelNextClickListener(CheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.codeSent) {
            ToastUtils.showToast(activity, "请先获取验证码");
        } else if (!activity.checkPassed) {
            ToastUtils.showToast(activity, "请输入6位验证码");
        } else {
            activity.checkAccount();
        }
    }
}
