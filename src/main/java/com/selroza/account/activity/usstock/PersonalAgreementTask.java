package com.selroza.account.activity.usstock;

import android.content.Context;


import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.net.task.AgreementLoadTask;

/** The broker's agreements arrive: the margin account one is kept for "what is this?". */
class PersonalAgreementTask extends AgreementLoadTask {
    private final USPersonalInfoActivity activity;

    PersonalAgreementTask(Context context, USPersonalInfoActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USGetSignAgreementBean result) {
        if (result.data != null) {
            activity.depositText.setTag(result.data.getBzjzhkhxy());
        }
    }
}
