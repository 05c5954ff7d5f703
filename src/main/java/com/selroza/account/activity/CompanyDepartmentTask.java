/*
 * Handles the branch-and-agreement reply for a broker and feeds it to the branch page in a fixed
 * order: branches, then agreements, then the restored choice.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.BrokerDepartmentBean;
import com.selroza.account.task.LoadTask;

/** The broker's branches and agreements arrive: the page lists them and shows the choice saved before. */
class CompanyDepartmentTask extends LoadTask {
    private final SelectDepartmentActivity activity;

    CompanyDepartmentTask(Context context, SelectDepartmentActivity activity, boolean showProgress, String companyId) {
        super(context, showProgress, companyId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(BrokerDepartmentBean result) {
        if (result.data == null) {
            return;
        }
        // Branches are parsed only when the list exists, so a reply without branches leaves the
        // page's current branches in place.
        if (result.data.getBusinessDepartments() != null) {
            activity.parseDepartments(result.data.getBusinessDepartments());
        }
        activity.showAgreements(result);
        // Runs last, after the branches are parsed, so a saved choice can be looked up among them.
        activity.restoreSelection();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
