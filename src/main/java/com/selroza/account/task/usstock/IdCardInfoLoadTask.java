/*
 * Form post that loads the ID-card pictures of the signed-in user's application with one broker,
 * with the progress indicator always shown.
 */
package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USIDCardInfoBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the ID-card pictures already uploaded for a US-stock application.
 */
public class IdCardInfoLoadTask extends CancellableTask<USIDCardInfoBean> {

    public IdCardInfoLoadTask(Context context, String brokerId) {
        super(context, true, "usaccount/idcard/info", USIDCardInfoBean.class);
        // The broker id goes under the server's key "dealer".
        put("dealer", brokerId);
        put("pin", UserManager.getPin());
    }
}
