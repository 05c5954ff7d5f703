package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USUploadIDCardReturnBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Uploads a side of the ID card (1 front, 2 back); the picture goes as the form field "file", Base64.
 */
public class UploadIdCardImageTask extends CancellableTask<USUploadIDCardReturnBean> {

    public UploadIdCardImageTask(Context context, String brokerId, String fileType, int side, byte[] bytes) {
        super(context, true, "usaccount/idcard/upload", USUploadIDCardReturnBean.class);
        put("dealer", brokerId);
        put("fileType", fileType);
        put("side", side);
        put("file", bytes == null ? "" : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
        put("pin", UserManager.getPin());
    }
}
