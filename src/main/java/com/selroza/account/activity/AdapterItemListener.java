package com.selroza.account.activity;

import android.content.Intent;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.adapter.InquireStatusAdapter;
import com.selroza.account.bean.OpenAccountStatusItemBean;

/**
 * A tapped application: one whose account is already bound to the user's trade accounts is done; one
 * under way goes on with its broker's mobile check (the application continues at its step).
 */
class AdapterItemListener implements InquireStatusAdapter.OnItemListener {
    private final InquireOpenAccountStatusActivity activity;

    AdapterItemListener(InquireOpenAccountStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(OpenAccountStatusItemBean item) {
        if (activity.containsAccount(item.getCuacct_code())) {
            ToastUtils.showToast(activity, "该账户已开通");
            return;
        }
        Intent intent = new Intent(activity, CheckTelActivity.class);
        intent.putExtra("broker_id", item.getCompanyId());
        intent.putExtra("broker_name", item.getDealer() == null ? "" : item.getDealer().getName());
        activity.startActivity(intent);
    }
}
