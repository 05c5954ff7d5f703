/*
 * Restores answers saved earlier by selecting their codes in the six investment selectors. A reply
 * with no data, or an empty investment target, counts as no saved answers and leaves every
 * selector as it was.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.account.bean.usbean.GetInvestmentInfoBean;
import com.selroza.account.net.task.USInvestmentInfoTask;

/** The investment answers saved before are chosen again. */
class InvestmentInfoLoadTask extends USInvestmentInfoTask {
    private final USInvestmentInfoActivity activity;

    InvestmentInfoLoadTask(Context context, USInvestmentInfoActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(GetInvestmentInfoBean result) {
        GetInvestmentInfoBean.DataBean data = result.data;
        // Only the target is tested. If it is set, the other five values are passed on as they
        // come, even when empty.
        if (data == null || StringUtils.isEmpty(data.getInvestmentTarget())) {
            return;
        }
        // Each getter goes to the selector whose code the confirm click sends under the same name,
        // for example getTotalAssets to liquidAssetSelector.
        activity.goalSelector.setSelectedOption(data.getInvestmentTarget());
        activity.experienceSelector.setSelectedOption(data.getInvestmentExperience());
        activity.incomeSelector.setSelectedOption(data.getAllYearIncome());
        activity.liquidAssetSelector.setSelectedOption(data.getTotalAssets());
        activity.netAssetSelector.setSelectedOption(data.getNetAsset());
        activity.riskSelector.setSelectedOption(data.getRiskTolerance());
    }
}
