package com.selroza.account.activity;

import android.content.Context;


import com.selroza.account.bean.SaveInfoReturnBean;
import com.selroza.account.task.AsyncRequestTask;

/**
 * An application the page got without its owner (no pin) is fetched again for the signed-in user; the
 * page then shows its pictures.
 */
class UploadIdCardInfoTask extends AsyncRequestTask<SaveInfoReturnBean> {
    private final UploadIDCardActivity activity;

    UploadIdCardInfoTask(Context context, UploadIDCardActivity activity, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/apply/info", SaveInfoReturnBean.class);
        this.activity = activity;
        put("mTel", mobile);
        put("companyId", companyId);
        put("pin", com.jd.jr.stock.frame.user.UserManager.getPin());
    }

    @Override
    protected void onExecSuccess(SaveInfoReturnBean result) {
        if (result.data != null) {
            activity.applyBean = result.data;
            com.jd.jr.stock.frame.utils.image.ImageUtils.displayImage(result.data.getIdImg1Bak(), activity.frontImageView);
            com.jd.jr.stock.frame.utils.image.ImageUtils.displayImage(result.data.getIdImg2Bak(), activity.backImageView);
        }
    }
}
