/*
 * On tap, joins the answers of the risk paper (tier 0) and the return-visit paper (tier 1). It
 * refuses to submit while either paper is incomplete or a check answer is wrong. Otherwise it
 * sends the ids, both answer strings and the total score through submitAnswers.
 */
package com.selroza.account.activity;

import android.view.View;

import com.jd.jr.stock.frame.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the answers once every question of both papers is answered and the return-visit answers
 * agree with the expected ones.
 */
class RiskSubmitClickListener implements View.OnClickListener {
    private final RiskTestActivity activity;

    RiskSubmitClickListener(RiskTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Answers are joined before riskValid and visitingValid are read; a paper that is null
        // becomes an empty string.
        String risk = activity.riskAssessment == null ? "" : activity.joinAnswers(activity.riskAssessment.getData(), 0);
        String visiting = activity.visitingCustomer == null ? "" : activity.joinAnswers(activity.visitingCustomer.getData(), 1);
        if (!activity.riskValid || !activity.visitingValid) {
            ToastUtils.showShortToast(activity, "请回答全部题目");
            return;
        }
        if (activity.hasInvalidAnswer()) {
            ToastUtils.showShortToast(activity, "重要信息核对有误，请重新选择");
            return;
        }
        // Keys, including "ristAssessment" and "ristScore", are sent exactly as spelled here.
        Map<String, String> params = new HashMap<>();
        params.put("mTel", activity.accountApply.getmTel());
        params.put("companyId", activity.accountApply.getCompanyId());
        params.put("ristAssessment", risk);
        params.put("visitingCustomer", visiting);
        params.put("ristScore", activity.getTotalScore());
        activity.submitAnswers(params);
    }
}
