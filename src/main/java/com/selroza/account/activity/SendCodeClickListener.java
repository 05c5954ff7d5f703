package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** "Get code": a mobile of 11 digits asks for its token, then the code is sent (CheckTelMobileTask). */
class SendCodeClickListener implements View.OnClickListener {
    private final CheckTelActivity activity;

    SendCodeClickListener(CheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.codeEnabled) {
            return;
        }
        if (activity.currentMobile == null || !activity.currentMobile.matches("1\\d{10}")) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            return;
        }
        activity.queryMobile();
    }
}
