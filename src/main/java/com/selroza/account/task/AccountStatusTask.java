package com.selroza.account.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireAccountStatusBean;

/**
 * Loads the state of the account applications of a mobile (or, with none, of the signed-in user).
 */
public class AccountStatusTask extends AsyncRequestTask<InquireAccountStatusBean> {

    public AccountStatusTask(Context context, boolean showProgress, String mobile) {
        super(context, showProgress, "openaccount/status/list", InquireAccountStatusBean.class);
        put("mobile", mobile);
        put("pin", UserManager.getPin());
    }
}
