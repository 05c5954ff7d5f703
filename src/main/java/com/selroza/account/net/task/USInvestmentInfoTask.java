/*
 * Builds the form post that loads the saved investment answers of one US-stock application, parsed
 * into GetInvestmentInfoBean.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.GetInvestmentInfoBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the investment answers saved for a US-stock application.
 */
public class USInvestmentInfoTask extends CancellableTask<GetInvestmentInfoBean> {

    public USInvestmentInfoTask(Context context, String brokerId) {
        super(context, true, "usaccount/investment/info", GetInvestmentInfoBean.class);
        put("dealer", brokerId);
        // The signed-in user's pin is read when the task is built; if it is null, it is sent as an
        // empty field.
        put("pin", UserManager.getPin());
    }
}
