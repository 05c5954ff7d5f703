/*
 * Opens the single picker for the branch province, with request 1001 and the first option
 * preselected.
 */
package com.selroza.account.activity;

import android.view.View;



/** Picks the province of the branch (request 1001). */
class ProvinceClickListener implements View.OnClickListener {
    private final SelectDepartmentActivity activity;

    ProvinceClickListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // provinceNames stays null until the provinces have loaded, so a tap before then does
        // nothing.
        if (activity.provinceNames != null) {
            BottomSinglePickerActivity.start(activity, 1001, activity.provinceNames, 0);
        }
    }
}
