/*
 * Fetches a broker's supported banks and opens the bank list with them. The bank list gets the
 * broker's display name, looked up by code in the page's adapter.
 */
package com.selroza.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.BrokerItemBean;
import com.selroza.account.bean.SupportBankListBean;
import com.selroza.account.task.BrokerDetailTask;

import java.io.Serializable;
import java.util.ArrayList;

/** The broker's banks arrive: the applicant picks the bank to open with (SupportBankActivity). */
class BrokerDetailLoadTask extends BrokerDetailTask {
    private final SelectBrokerActivity activity;
    /**
     * The code is kept so the broker can be looked up in the adapter again when the answer
     * arrives.
     */
    private final String brokerCode;

    BrokerDetailLoadTask(Context context, SelectBrokerActivity activity, boolean showProgress, String brokerCode) {
        super(context, showProgress, brokerCode);
        this.activity = activity;
        this.brokerCode = brokerCode;
    }

    @Override
    protected void onExecSuccess(SupportBankListBean result) {
        if (result.data == null) {
            return;
        }
        // If the adapter no longer holds this code, the result is null and the name sent on below
        // is empty.
        BrokerItemBean broker = activity.adapter.findByCode(brokerCode);
        Intent intent = new Intent(activity, SupportBankActivity.class);
        Bundle extras = new Bundle();
        // The list is copied into an ArrayList so it can be serialized whatever list type the
        // reply used.
        extras.putSerializable("support_banks", (Serializable) new ArrayList<>(result.data));
        intent.putExtras(extras);
        intent.putExtra("request_code", 1);
        intent.putExtra("broker_name", broker == null ? "" : broker.getName());
        // The bank list is opened with startActivity, not for a result. Its getCallingActivity is
        // therefore null, so a tapped bank opens the mobile check instead of returning a choice.
        activity.startActivity(intent);
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
