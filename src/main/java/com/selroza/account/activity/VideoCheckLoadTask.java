/*
 * Fetches the code the user must read aloud in the witness video for the page's application. It
 * stores the code on the page and shows it in the notice; an error only toasts its title.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.VideoCheckCodeBean;
import com.selroza.account.task.VideoCheckInfoTask;

/** The code to read out in the video arrives and is shown with the notice. */
class VideoCheckLoadTask extends VideoCheckInfoTask {
    private final VideoCheckActivity activity;

    VideoCheckLoadTask(Context context, VideoCheckActivity activity, boolean showProgress) {
        // The mobile number and company id come from applyBean, so applyBean must be set before
        // this task is built.
        super(context, showProgress, activity.applyBean.getmTel(), activity.applyBean.getCompanyId());
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(VideoCheckCodeBean result) {
        // videoCode is kept on the page so later steps can use the same code that was shown.
        activity.videoCode = result.data;
        activity.noticeView.setText("请点击录制按钮，录制视频时请读出验证码：" + result.data);
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
