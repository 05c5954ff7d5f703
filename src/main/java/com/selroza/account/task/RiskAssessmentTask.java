/*
 * Form post that loads both questionnaires of one application, chosen by mobile and broker id; it
 * sends no pin.
 */
package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.GetRiskTestBean;

/**
 * Loads the risk-assessment and return-visit questionnaires of an account application.
 */
public class RiskAssessmentTask extends AsyncRequestTask<GetRiskTestBean> {

    public RiskAssessmentTask(Context context, boolean showProgress, String mobile, String companyId) {
        super(context, showProgress, "openaccount/risk/paper", GetRiskTestBean.class);
        // The server names the mobile field "mTel" here, not "mobile".
        put("mTel", mobile);
        put("companyId", companyId);
    }
}
