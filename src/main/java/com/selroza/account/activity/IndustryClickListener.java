package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.core.helper.AccountOpenHelper;

/** The industry picker (request 1002). */
class IndustryClickListener implements View.OnClickListener {
    private final AddMoreInfoActivity activity;

    IndustryClickListener(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dicsCache == null) {
            ToastUtils.showToast(activity, "加载字典失败");
            return;
        }
        AccountOpenHelper.getInstance().showOptionPicker(activity, 1002, activity.getIndustryNames(), 0);
    }
}
