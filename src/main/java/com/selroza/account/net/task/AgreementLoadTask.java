/*
 * Builds the agreement request for one broker, sending the broker id and the signed-in user's pin
 * as parameters.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the addresses of a US-stock broker's account agreements.
 */
public class AgreementLoadTask extends CancellableTask<USGetSignAgreementBean> {

    public AgreementLoadTask(Context context, String brokerId) {
        super(context, true, "usaccount/agreements", USGetSignAgreementBean.class);
        // The broker id goes out under the "dealer" key, the same key the other account tasks use.
        put("dealer", brokerId);
        put("pin", UserManager.getPin());
    }
}
