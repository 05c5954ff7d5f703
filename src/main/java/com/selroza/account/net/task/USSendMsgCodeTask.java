package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USGetMsgCodeBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Sends a message code to the mobile of a US-stock application; the answer is the token the check names.
 */
public class USSendMsgCodeTask extends CancellableTask<USGetMsgCodeBean> {

    public USSendMsgCodeTask(Context context, String brokerId, String mobile, int type) {
        super(context, true, "usaccount/msgcode/send", USGetMsgCodeBean.class);
        put("dealer", brokerId);
        put("mobile", mobile);
        put("type", type);
        put("pin", UserManager.getPin());
    }
}
