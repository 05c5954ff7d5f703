/*
 * Builds the identity-info request for one broker, sending the broker id and the signed-in user's
 * pin as parameters.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USGetIdentityInfoBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the identity answers saved for a US-stock application.
 */
public class USIdentityInfoTask extends CancellableTask<USGetIdentityInfoBean> {

    public USIdentityInfoTask(Context context, String brokerId) {
        super(context, true, "usaccount/identity/info", USGetIdentityInfoBean.class);
        // The broker id is sent under "dealer", so the answers returned belong to that broker's
        // application.
        put("dealer", brokerId);
        put("pin", UserManager.getPin());
    }
}
