package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.InquireAccountStatusBean;

/**
 * Loads the signed-in user's account applications (by pin) and their state.
 */
public class ProgressTask extends AsyncRequestTask<InquireAccountStatusBean> {

    public ProgressTask(Context context, boolean showProgress) {
        super(context, showProgress, "openaccount/status/list", InquireAccountStatusBean.class);
        put("pin", com.jd.jr.stock.frame.user.UserManager.getPin());
    }
}
