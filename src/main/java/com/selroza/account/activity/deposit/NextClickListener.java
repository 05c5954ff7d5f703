package com.selroza.account.activity.deposit;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** Next, with the agreement agreed to and a US-stock account that is open ("1"): the questionnaire (step 3). */
class NextClickListener implements View.OnClickListener {
    private final OpenDepositAccountStep2 activity;

    NextClickListener(OpenDepositAccountStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.nextButton.isEnabled()) {
            return;
        }
        if (!"1".equals(activity.statusText)) {
            ToastUtils.showToast(activity, "美股账户尚未开通，暂不能开启保证金账户");
            return;
        }
        OpenDepositAccountStep3.start(activity, 0);
        activity.finish();
    }
}
