/*
 * Sends the mobile-check request for a broker and routes the user by the reply. An existing
 * account gets a dialog, a fresh application goes to the branch page, and any other application
 * resumes at its stored step. All parameters are fixed when the task is built.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.bean.OpenAccountStatusBean;
import com.selroza.account.data.BrokerMobileLookup;
import com.selroza.account.task.AsyncRequestTask;

/**
 * Checks the mobile and its code with the broker. An account already opened there (type "1") is told; a
 * new application starts with the branch page, one under way goes on at its step.
 */
class CheckAccountTask extends AsyncRequestTask<OpenAccountStatusBean> {
    private final CheckTelActivity activity;
    private final String mobile;

    CheckAccountTask(Context context, CheckTelActivity activity, boolean showProgress, String mobile, String brokerId) {
        super(context, showProgress, "openaccount/mobile/check", OpenAccountStatusBean.class);
        this.activity = activity;
        this.mobile = mobile;
        put("mobile", mobile);
        put("companyId", brokerId);
        // The message code is read when the task is constructed, so the code typed at that moment
        // is the one sent.
        put("msgCode", activity.msgCodeEdit.getText().toString().trim());
        put("pin", UserManager.getPin());
    }

    @Override
    protected void onExecSuccess(OpenAccountStatusBean result) {
        // With no data, no mobile is stored and the page does not navigate.
        if (result.data == null) {
            return;
        }
        // Saved before the branching, so every reply with data remembers this mobile for the
        // broker, including an already-opened account.
        BrokerMobileLookup.putMobile(activity.brokerId, mobile);
        AccountApplyBean apply = result.data.getAccountApply();
        if ("1".equals(result.data.getType())) {
            activity.showOpenedDialog();
        } else if (apply != null && (StringUtils.isEmpty(apply.getStep()) || "0".equals(apply.getStep()))) {
            SelectDepartmentActivity.launch(activity, apply, 0);
            activity.finish();
        } else if (apply != null) {
            activity.goToStep(apply, true);
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // The error title is shown both under the field and as a toast.
        activity.wrongNoticeText.setText(title);
        ToastUtils.showToast(activity, title);
    }
}
