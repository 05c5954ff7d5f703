/*
 * Form post that loads the saved signature. It parses into the same bean as the agreement load, so
 * both replies share one shape.
 */
package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the signature saved for a US-stock application.
 */
public class SignInfoLoadTask extends CancellableTask<USGetSignAgreementBean> {

    public SignInfoLoadTask(Context context, String brokerId) {
        // Only the path differs from SignAgreementLoadTask; the parameters are the same.
        super(context, true, "usaccount/sign/info", USGetSignAgreementBean.class);
        put("dealer", brokerId);
        put("pin", UserManager.getPin());
    }
}
