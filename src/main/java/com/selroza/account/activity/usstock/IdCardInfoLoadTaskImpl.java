/*
 * When the earlier ID-card upload info arrives, each side with a non-empty picture address is
 * shown in its image view and flagged as uploaded. The next button is refreshed afterwards, so a
 * returning applicant need not upload a side again.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.account.bean.usbean.USIDCardInfoBean;
import com.selroza.account.task.usstock.IdCardInfoLoadTask;

/** The pictures uploaded before show, and count as uploaded. */
class IdCardInfoLoadTaskImpl extends IdCardInfoLoadTask {
    private final USUploadIDCardActivity activity;

    IdCardInfoLoadTaskImpl(Context context, USUploadIDCardActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USIDCardInfoBean result) {
        // A reply with no data leaves both flags, both images and the button as they were.
        if (result.data == null) {
            return;
        }
        if (!StringUtils.isEmpty(result.data.getIdFront())) {
            activity.frontUploaded = true;
            ImageUtils.displayImage(result.data.getIdFront(), activity.frontImageView);
        }
        if (!StringUtils.isEmpty(result.data.getIdBack())) {
            activity.backUploaded = true;
            ImageUtils.displayImage(result.data.getIdBack(), activity.backImageView);
        }
        // This runs after both flags are set, so the button sees the final state of both sides.
        activity.refreshNextButton();
    }
}
