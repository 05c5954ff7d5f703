/*
 * Checks the code the user typed. If it is right, the broker's mobile number is remembered and the
 * page at the step the server returns opens, and this page closes. If it is wrong, the error
 * appears on the page and as a toast.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USCheckMsgCodeBean;
import com.selroza.account.data.BrokerMobileLookup;
import com.selroza.account.net.task.USCheckMsgCodeTask;

/** The code is right: the application goes on at the step the server gives (1 ID card ... 5 signing). */
class CheckTelVerifyCodeTask extends USCheckMsgCodeTask {
    private final USCheckTelActivity activity;

    CheckTelVerifyCodeTask(Context context, USCheckTelActivity activity, String brokerId, String mobile, int type, String token) {
        super(context, brokerId, mobile, type, token);
        this.activity = activity;
        // The code is read and trimmed when the task is built, so text typed later is not sent.
        put("code", activity.msgCodeEdit.getText().toString().trim());
    }

    @Override
    protected void onExecSuccess(USCheckMsgCodeBean result) {
        // Without data the user stays on the page and nothing is stored.
        if (result.data == null) {
            return;
        }
        activity.dataBean = result.data;
        // The mobile number is stored under the broker id only after the server accepts the code.
        BrokerMobileLookup.putMobile(activity.brokerId, activity.mobile);
        // The step decides the page: 2 personal data, 3 identity confirm, 4 investment, 5 signing,
        // 6 done page.
        switch (result.data.getStep()) {
            case 2:
                USPersonalInfoActivity.start(activity, activity.brokerId, "0", 0);
                break;
            case 3:
                USIdentityInfoConfirmActivity.start(activity, activity.brokerId, 0);
                break;
            case 4:
                USInvestmentInfoActivity.start(activity, activity.brokerId, 0);
                break;
            case 5:
                USSignAgreementActivity.start(activity, activity.brokerId, 0);
                break;
            case 6:
                activity.startActivity(new android.content.Intent(activity, USApplyEndActivity.class));
                break;
            // Any other step, including 1, opens the ID-card upload page.
            default:
                USUploadIDCardActivity.start(activity, activity.brokerId, 0, "0");
        }
        // This page closes whichever page was opened, so going back does not return to the mobile
        // check.
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // The error title stays visible on the page after the toast fades.
        activity.wrongNoticeView.setText(title);
        ToastUtils.showToast(activity, title);
    }
}
