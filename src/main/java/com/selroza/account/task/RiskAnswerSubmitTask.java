package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SaveRiskTestReturnBean;

import java.util.Map;

/**
 * Sends the answers of the questionnaires; the answer holds the score, its level and the time by
 * which the account is expected to be opened.
 */
public class RiskAnswerSubmitTask extends AsyncRequestTask<SaveRiskTestReturnBean> {

    public RiskAnswerSubmitTask(Context context, boolean showProgress, Map<String, String> answers) {
        super(context, showProgress, "openaccount/risk/submit", SaveRiskTestReturnBean.class);
        params.putAll(answers);
    }
}
