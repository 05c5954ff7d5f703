/*
 * Reloads the application from "openaccount/apply/info" by mobile number, company id and the
 * signed-in user's pin. When data comes back, it replaces the page's applyBean and the page shows
 * its completed state.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.AsyncRequestTask;

/** An application the page got without its owner (no pin) is fetched again; a video already made shows. */
class VideoCheckSubmitTask extends AsyncRequestTask<SaveInfoReturnBean> {
    private final VideoCheckActivity activity;

    VideoCheckSubmitTask(Context context, VideoCheckActivity activity, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/apply/info", SaveInfoReturnBean.class);
        this.activity = activity;
        put("mTel", mobile);
        put("companyId", companyId);
        // The pin is read when the task is built, so the request carries the user signed in at
        // that moment.
        put("pin", com.jd.jr.stock.frame.user.UserManager.getPin());
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        // A result without data leaves applyBean and the page unchanged.
        if (result.data != null) {
            activity.applyBean = result.data;
            activity.showCompleted();
        }
    }
}
