/*
 * Confirms the two uploaded ID-card sides by sending their values as "idFront" and "idBack", with
 * the broker id and pin.
 */
package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Confirms the uploaded ID card of a US-stock application.
 */
public class UploadIdCardTask extends CancellableTask<InquireOpenAccountResultBean> {

    /**
     * The front and back strings are sent as given; if either is null, it is sent as an empty
     * field.
     */
    public UploadIdCardTask(Context context, String brokerId, String front, String back) {
        super(context, true, "usaccount/idcard/submit", InquireOpenAccountResultBean.class);
        put("dealer", brokerId);
        put("idFront", front);
        put("idBack", back);
        put("pin", UserManager.getPin());
    }
}
