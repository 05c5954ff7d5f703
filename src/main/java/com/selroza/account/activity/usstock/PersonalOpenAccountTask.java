/*
 * Handles the trade user name check. A true result goes on to submitPersonalInfo, a false one
 * shows a toast and stops there, and an error shows its title as a toast.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USCheckTradeNameBean;
import com.selroza.account.net.task.OpenAccountTask;

/** The trade user name is free (or the application's own): the personal data is saved. */
class PersonalOpenAccountTask extends OpenAccountTask {
    private final USPersonalInfoActivity activity;

    PersonalOpenAccountTask(Context context, USPersonalInfoActivity activity, boolean isOld, String brokerId, String username, boolean readCacheFirst) {
        super(context, isOld, brokerId, username, readCacheFirst);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USCheckTradeNameBean result) {
        // Only a true result submits, so a false one leaves the applicant on the page to enter
        // another name.
        if (result.data) {
            activity.submitPersonalInfo();
        } else {
            ToastUtils.showToast(activity, "该交易用户名已被使用");
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // Only the title is shown, and the confirm text and message are not used.
        ToastUtils.showToast(activity, title);
    }
}
