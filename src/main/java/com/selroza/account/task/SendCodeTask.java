package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.CheckMsgCodeBean;

/**
 * Sends the message code to the mobile that the token of MobileQueryTask stands for.
 */
public class SendCodeTask extends AsyncRequestTask<CheckMsgCodeBean> {

    public SendCodeTask(Context context, boolean showProgress, String tokenKey) {
        super(context, showProgress, "openaccount/msgcode/send", CheckMsgCodeBean.class);
        put("tokenKey", tokenKey);
    }
}
