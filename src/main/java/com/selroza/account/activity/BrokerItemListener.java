/*
 * Forwards a tap on a broker row to the owning activity, passing only the broker's code, so the
 * activity loads that broker's detail.
 */
package com.selroza.account.activity;

import com.selroza.account.adapter.BrokerListAdapter;
import com.selroza.account.bean.BrokerItemBean;


/** A tapped broker: its banks are loaded. */
class BrokerItemListener implements BrokerListAdapter.OnItemListener {
    private final SelectBrokerActivity activity;

    BrokerItemListener(SelectBrokerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BrokerItemBean broker) {
        activity.loadBrokerDetail(broker.getCode());
    }
}
