package com.selroza.account.task.deposit;

import android.content.Context;

import com.selroza.account.bean.usbean.USInquireOpenAccountStatusBean;
import com.selroza.account.task.base.CancellableTask;

/** Looks up the state of the margin (deposit) account of the US-stock account of a session. */
public class OpenAccountTask2 extends CancellableTask<USInquireOpenAccountStatusBean> {

    public OpenAccountTask2(Context context, boolean showProgress, String sessionId) {
        super(context, showProgress, "usaccount/margin/status", USInquireOpenAccountStatusBean.class);
        put("sessionId", sessionId);
        put("pin", com.jd.jr.stock.frame.user.UserManager.getPin());
    }
}
