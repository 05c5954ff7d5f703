package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

import java.util.List;

/**
 * Picks the branch (request 1003): all of the broker's for a broker without provinces, else those of the
 * chosen city.
 */
class DepartmentClickListener implements View.OnClickListener {
    private final SelectDepartmentActivity activity;

    DepartmentClickListener(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.departments == null) {
            return;
        }
        List<String> names = activity.isSpecialCompany ? activity.getAllDepartmentNames()
                : activity.getDepartmentNamesIn(activity.provinceText.getText().toString(), activity.cityText.getText().toString());
        if (names == null || names.isEmpty()) {
            ToastUtils.showToast(activity, "请先选择城市");
            return;
        }
        BottomSinglePickerActivity.start(activity, 1003, names, 0);
    }
}
