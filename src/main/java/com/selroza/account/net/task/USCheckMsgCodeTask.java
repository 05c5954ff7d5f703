package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USCheckMsgCodeBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Checks the message code of a US-stock application; the answer says at which step the application goes on.
 */
public class USCheckMsgCodeTask extends CancellableTask<USCheckMsgCodeBean> {

    public USCheckMsgCodeTask(Context context, String brokerId, String mobile, int type, String token) {
        super(context, true, "usaccount/msgcode/check", USCheckMsgCodeBean.class);
        put("dealer", brokerId);
        put("mobile", mobile);
        put("type", type);
        put("token", token);
        put("pin", UserManager.getPin());
    }
}
