/*
 * Opens the margin account agreement in a web page when the deposit text carries the agreement's
 * address as its tag. Otherwise it toasts a failure.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.web.activity.JDWebActivity;

/** "What is this?": the broker's margin account agreement (its address came with PersonalAgreementTask). */
class WhatIsThisClickListener implements View.OnClickListener {
    private final USPersonalInfoActivity activity;

    WhatIsThisClickListener(USPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag stays null until an address has been stored on that view, so a tap before then
        // only shows the toast.
        Object url = activity.depositText.getTag();
        if (url == null) {
            ToastUtils.showToast(activity, "获取协议失败");
        } else {
            JDWebActivity.jump(activity, 0, url.toString(), "保证金账户客户协议", "");
        }
    }
}
