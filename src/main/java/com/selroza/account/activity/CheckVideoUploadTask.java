/*
 * Uploads the recorded video with the applicant's mobile, broker and file details. On success it
 * stores the returned application and unlocks the page's next-step button.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.R;
import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.UploadFileTask;

/** The video is uploaded: it shows as made, and the next step may be used. */
class CheckVideoUploadTask extends UploadFileTask {
    private final VideoCheckActivity activity;

    CheckVideoUploadTask(Context context, VideoCheckActivity activity, boolean showProgress, String fileNo, String mobile,
                         String fileType, String code, String contentType, String companyId, byte[] bytes) {
        super(context, showProgress, fileNo, mobile, fileType, code, contentType, companyId, bytes);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        // Without returned data the button is not enabled here, and the page's application is not
        // replaced.
        if (result.data == null) {
            return;
        }
        // The application as returned by the server replaces the page's copy, so later steps use
        // the state saved with the video.
        activity.applyBean = result.data;
        // The red background and the clickable flag are set together, so the button only looks
        // active once it works.
        activity.nextStepView.setBackgroundResource(R.drawable.bt_red_bg);
        activity.nextStepView.setClickable(true);
        activity.showCompleted();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
