/*
 * Opens the single-choice picker with the education names from the cached dictionaries; the choice
 * returns to the activity under request code 1003.
 */
package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** The education picker (request 1003). */
class EducationClickListener implements View.OnClickListener {
    private final AddMoreInfoActivity activity;

    EducationClickListener(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cache is null until LoadDicsTask finishes, or when nothing is stored, and then the
        // picker stays closed.
        if (activity.dicsCache == null) {
            ToastUtils.showToast(activity, "加载字典失败");
            return;
        }
        BottomSinglePickerActivity.start(activity, 1003, activity.getEducationNames(), 0);
    }
}
