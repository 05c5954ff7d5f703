/*
 * Opens the single-choice bottom picker with the cities of the province now shown on the page.
 */
package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** Picks the city of the branch, among the chosen province's (request 1002). */
class CityClickListener implements View.OnClickListener {
    private final SelectDepartmentActivity activity;

    CityClickListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String province = activity.provinceText.getText().toString();
        // The shown text must be one of the loaded province names. A hint, an empty field or names
        // not yet loaded all stop here with a toast.
        if (activity.provinceNames == null || !activity.provinceNames.contains(province)) {
            ToastUtils.showToast(activity, "请先选择省份");
            return;
        }
        // The chosen city comes back to the activity under request code 1002.
        BottomSinglePickerActivity.start(activity, 1002, activity.getCityNames(province), 0);
    }
}
