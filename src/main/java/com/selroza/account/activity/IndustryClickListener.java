/*
 * Opens the single-choice picker with industry names from the cached dictionaries, returning the
 * choice under request code 1002.
 */
package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** The industry picker (request 1002). */
class IndustryClickListener implements View.OnClickListener {
    private final AddMoreInfoActivity activity;

    IndustryClickListener(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without the cache the names can't be built, so only a toast is shown.
        if (activity.dicsCache == null) {
            ToastUtils.showToast(activity, "加载字典失败");
            return;
        }
        BottomSinglePickerActivity.start(activity, 1002, activity.getIndustryNames(), 0);
    }
}
