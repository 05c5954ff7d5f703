/*
 * Uploads one ID-card photo through UploadIdCardImageTask. On success it marks that side as
 * uploaded on the upload page and rechecks the page's next button; on failure it toasts the error
 * title.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USUploadIDCardReturnBean;
import com.selroza.account.task.usstock.UploadIdCardImageTask;

/** A side is uploaded: it counts as done. */
class UploadIdCardImageTaskImpl extends UploadIdCardImageTask {
    private final USUploadIDCardActivity activity;
    private final int side;

    UploadIdCardImageTaskImpl(Context context, USUploadIDCardActivity activity, String brokerId, String fileType, int side, byte[] bytes, int sideType) {
        super(context, brokerId, fileType, side, bytes);
        this.activity = activity;
        // The flag set on success follows sideType, not the side passed to the upload: 1 sets
        // frontUploaded, and any other value sets backUploaded.
        this.side = sideType;
    }

    @Override
    protected void onExecSuccess(USUploadIDCardReturnBean result) {
        if (side == 1) {
            activity.frontUploaded = true;
        } else {
            activity.backUploaded = true;
        }
        // Rechecking after every upload lets the next button follow both flags, whichever side
        // finishes last.
        activity.refreshNextButton();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
