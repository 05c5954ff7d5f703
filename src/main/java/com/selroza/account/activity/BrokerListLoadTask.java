/*
 * Completes the broker-list request by handing the returned rows to the activity's adapter and
 * marking that the first load is done.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.selroza.account.bean.SelectBrokerListBean;
import com.selroza.account.task.BrokerListTask;

/** The brokers arrive and are listed. */
class BrokerListLoadTask extends BrokerListTask {
    private final SelectBrokerActivity activity;

    BrokerListLoadTask(Context context, SelectBrokerActivity activity, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SelectBrokerListBean result) {
        // Cleared before the rows are shown, so the flag reads false as soon as any list has
        // arrived.
        activity.firstLoad = false;
        activity.adapter.setData(result.getData());
    }
}
