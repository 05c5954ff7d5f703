/*
 * Loads the brokers that offer US-stock accounts into the page's adapter. A tap on a listed broker
 * opens the mobile check page with that broker's code and name.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;
import android.content.Intent;


import com.selroza.account.adapter.BrokerListAdapter;
import com.selroza.account.bean.BrokerItemBean;
import com.selroza.account.bean.SelectBrokerListBean;
import com.selroza.account.net.task.LoadBrokerListTask;

/** The US-stock brokers arrive and are listed; a tapped one starts its mobile check. */
class BrokerListTask extends LoadBrokerListTask {
    private final USSelectBrokerActivity activity;

    BrokerListTask(Context context, USSelectBrokerActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SelectBrokerListBean result) {
        // The list replaces whatever the adapter held; the result's data is passed on unchecked.
        activity.brokerAdapter.setData(result.getData());
        // The item listener is set again on each successful load and replaces the earlier one.
        activity.brokerAdapter.setItemListener(new BrokerListAdapter.OnItemListener() {
            @Override
            public void onItemClick(BrokerItemBean broker) {
                Intent intent = new Intent(activity, USCheckTelActivity.class);
                // USCheckTelActivity receives the code as "broker_id" and the name as
                // "broker_name"; the page that receives them must read the same keys.
                intent.putExtra("broker_id", broker.getCode());
                intent.putExtra("broker_name", broker.getName());
                activity.startActivity(intent);
            }
        });
    }
}
