/*
 * Handles the personal-data submit. On success it opens the identity page for the same broker and
 * finishes this page, taking it off the back stack. On error it shows the error title as a toast.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.net.task.SubmitPersonalInfoTask;

import java.util.Map;

/** The personal data is saved: the identity questions follow. */
class PersonalInfoSubmitTask extends SubmitPersonalInfoTask {
    private final USPersonalInfoActivity activity;

    PersonalInfoSubmitTask(Context context, USPersonalInfoActivity activity, Map<String, String> fields) {
        super(context, fields);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(InquireOpenAccountResultBean result) {
        USIdentityInfoConfirmActivity.start(activity, activity.brokerId, 0);
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // Only the title is shown, and the confirm text and message are not used.
        ToastUtils.showToast(activity, title);
    }
}
