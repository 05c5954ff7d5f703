/*
 * Collects the checked experts from the editing page's adapter and passes them to the page's
 * removeItems, together with their ids joined by commas. When none are checked it shows a toast
 * instead.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.view.View;

import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.stock.R;
import com.selroza.stock.selfselect.bean.SelfExpertBean;

import java.util.ArrayList;
import java.util.List;

/** Removes the checked experts (their ids joined by ","); with none checked it says so. */
class DeleteClickListener implements View.OnClickListener {

    private final SelfExpertEditActivity page;

    DeleteClickListener(SelfExpertEditActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        List<SelfExpertBean.DataBean> checked = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        // Null entries are skipped. Checked ids 7 and 9 give a list of both beans and the ids
        // "7,9".
        for (SelfExpertBean.DataBean bean : page.adapter.getList()) {
            if (bean != null && bean.isChecked) {
                checked.add(bean);
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(bean.id);
            }
        }
        if (checked.isEmpty()) {
            ToastUtils.showToastById(page, R.string.self_edit_title_btn_delete_no_check_str);
        } else {
            // The StringBuilder itself is passed on, not its string.
            page.removeItems(checked, ids);
        }
    }
}
