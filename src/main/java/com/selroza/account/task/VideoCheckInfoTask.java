package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.VideoCheckCodeBean;

/**
 * Gets the code the applicant reads out in the witness video.
 */
public class VideoCheckInfoTask extends AsyncRequestTask<VideoCheckCodeBean> {

    public VideoCheckInfoTask(Context context, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/video/code", VideoCheckCodeBean.class);
        put("mTel", mobile);
        put("companyId", companyId);
    }
}
