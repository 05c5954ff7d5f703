/*
 * Collects the four questionnaire answers as option codes, adds the US account number, and hands
 * them to the page to submit. If any answer is missing, a toast asks the user to finish the
 * questionnaire and nothing is sent.
 */
package com.selroza.account.activity.deposit;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.view.SelectOptionView;

import java.util.HashMap;
import java.util.Map;

/** Sends the questionnaire: income, liquid and net assets, experience (each must be chosen). */
class Step3SubmitListener implements View.OnClickListener {
    private final OpenDepositAccountStep3 activity;

    Step3SubmitListener(OpenDepositAccountStep3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        // keys and views line up by index, so the answer in views[i] is stored under keys[i]; a
        // new question needs an entry in both arrays at the same position.
        String[] keys = {"annualIncome", "liquidAssets", "netAssets", "experience"};
        SelectOptionView[] views = {activity.incomeOption, activity.liquidAssetOption, activity.netAssetOption, activity.experienceOption};
        for (int i = 0; i < keys.length; i++) {
            NameCodeBean option = views[i].getSelectedOption();
            // The check stops at the first unanswered question, so no partial set of answers is
            // ever submitted.
            if (option == null) {
                ToastUtils.showToast(activity, "请完成问卷");
                return;
            }
            params.put(keys[i], option.getCode());
        }
        // usAccountNo is added only after all four answers are present.
        params.put("usAccountNo", activity.usAccountNo);
        activity.submitInfo(params);
    }
}
