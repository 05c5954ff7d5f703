/*
 * Collects the code picked in each of six selectors under its request key, adds the broker id as
 * dealer, and hands the map to submitInfo. The first selector with no pick stops the submit and
 * shows a toast.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.view.SelectOptionView;

import java.util.HashMap;
import java.util.Map;

/** Confirm: every question must be answered, then the answers are saved. */
class InvestmentInfoConfirmClickListener implements View.OnClickListener {
    private final USInvestmentInfoActivity activity;

    InvestmentInfoConfirmClickListener(USInvestmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // keys and views are paired by index, so both arrays must keep the same order and length.
        // For example, index 3 pairs totalAssets with liquidAssetSelector.
        String[] keys = {"investmentTarget", "investmentExperience", "allYearIncome", "totalAssets", "netAsset", "riskTolerance"};
        SelectOptionView[] views = {activity.goalSelector, activity.experienceSelector, activity.incomeSelector,
                activity.liquidAssetSelector, activity.netAssetSelector, activity.riskSelector};
        Map<String, Object> params = new HashMap<>();
        params.put("dealer", activity.brokerId);
        for (int i = 0; i < keys.length; i++) {
            NameCodeBean option = views[i].getSelectedOption();
            // This returns at the first gap, so nothing is sent and the partly filled map is
            // dropped.
            if (option == null) {
                ToastUtils.showToast(activity, "请完成全部选项");
                return;
            }
            params.put(keys[i], option.getCode());
        }
        activity.submitInfo(params);
    }
}
