/*
 * Toggles the check state of every expert in the editing page's adapter, records the new state in
 * page.allSelected and redraws the list.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.view.View;

import com.selroza.stock.selfselect.bean.SelfExpertBean;

/** Checks every expert, or unchecks them all when all are checked already. */
class SelectAllClickListener implements View.OnClickListener {

    private final SelfExpertEditActivity page;

    SelectAllClickListener(SelfExpertEditActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        boolean allChecked = true;
        // Null entries are ignored. A list with no entries, or only nulls, counts as all checked,
        // so the tap unchecks.
        for (SelfExpertBean.DataBean bean : page.adapter.getList()) {
            if (bean != null && !bean.isChecked) {
                allChecked = false;
            }
        }
        // With two of three checked, allChecked is false, so allSelected becomes true and all
        // three are checked.
        page.allSelected = !allChecked;
        for (SelfExpertBean.DataBean bean : page.adapter.getList()) {
            if (bean != null) {
                bean.isChecked = page.allSelected;
            }
        }
        page.adapter.notifyDataSetChanged();
    }
}
