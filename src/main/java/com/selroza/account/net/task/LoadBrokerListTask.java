/*
 * Builds the broker-list request; the only parameter it adds is the signed-in user's pin.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.SelectBrokerListBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the brokers a US-stock account can be opened with.
 */
public class LoadBrokerListTask extends CancellableTask<SelectBrokerListBean> {

    public LoadBrokerListTask(Context context) {
        super(context, true, "usaccount/broker/list", SelectBrokerListBean.class);
        // The pin is read when the task is created, so it reflects the user signed in at that
        // moment.
        put("pin", UserManager.getPin());
    }
}
