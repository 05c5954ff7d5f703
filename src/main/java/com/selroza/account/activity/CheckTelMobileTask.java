/*
 * Takes the reply of the mobile query for a broker and stores its info value as the activity's
 * token key. It then asks the activity to check the mobile match.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.OpenAccountStatusBean;
import com.selroza.account.task.MobileQueryTask;

/** The token of the mobile arrives: the code is sent while the number is still the broker's one. */
class CheckTelMobileTask extends MobileQueryTask {
    private final CheckTelActivity activity;

    CheckTelMobileTask(Context context, CheckTelActivity activity, boolean showProgress, String mobile, String brokerId) {
        super(context, showProgress, mobile, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(OpenAccountStatusBean result) {
        // Without data, the old token key stays and checkMobileMatch is not called.
        if (result.data != null) {
            activity.tokenKey = result.data.getInfo();
            activity.checkMobileMatch();
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
