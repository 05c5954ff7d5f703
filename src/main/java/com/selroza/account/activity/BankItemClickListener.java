package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;


import com.selroza.account.adapter.SupportBankAdapter;
import com.selroza.account.bean.BankSupportBean;

/**
 * A tapped bank: goes back to the page that asked for one; from the broker list, the account opening with
 * that bank's broker starts (the mobile check).
 */
class BankItemClickListener implements SupportBankAdapter.OnItemClickListener {
    private final SupportBankActivity activity;

    BankItemClickListener(SupportBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BankSupportBean bank) {
        if (activity.getCallingActivity() != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("select_support_bank", bank));
        } else {
            Intent intent = new Intent(activity, CheckTelActivity.class);
            intent.putExtra("broker_id", bank.getCompany_id());
            intent.putExtra("broker_name", activity.getIntent().getStringExtra("broker_name"));
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
