package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USCheckTradeNameBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Checks that a trade user name is free (data true) for a new account; a repeat application keeps its own.
 */
public class OpenAccountTask extends CancellableTask<USCheckTradeNameBean> {

    public OpenAccountTask(Context context, boolean isOld, String brokerId, String username, boolean readCacheFirst) {
        super(context, true, "usaccount/username/check", USCheckTradeNameBean.class);
        put("isAgain", isOld ? "1" : "0");
        put("dealer", brokerId);
        put("username", username);
        put("pin", UserManager.getPin());
    }
}
