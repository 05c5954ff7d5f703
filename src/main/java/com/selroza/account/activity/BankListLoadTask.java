/*
 * Loads the applicant's cards that the broker supports, together with the deposit agreements. It
 * stores them on the deposit-agreement page and shows or hides the fund-password section.
 */
package com.selroza.account.activity;

import android.content.Context;
import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.GetBankCardIntersectionBean;
import com.selroza.account.task.BankListTask;

/** The applicant's cards the broker supports and the deposit agreements arrive. */
class BankListLoadTask extends BankListTask {
    private final DepositAgreementActivity activity;

    BankListLoadTask(Context context, DepositAgreementActivity activity, boolean showProgress) {
        // The phone number and broker id come from the apply bean as it stands when the task is
        // built.
        super(context, showProgress, activity.applyBean.getmTel(), activity.applyBean.getCompanyId());
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(GetBankCardIntersectionBean result) {
        if (result.data == null) {
            return;
        }
        // A reply without an apply bean keeps the page's current one instead of clearing it.
        if (result.data.getAccountApply() != null) {
            activity.applyBean = result.data.getAccountApply();
        }
        activity.agreementList = result.data.getAgreements();
        activity.bankList = result.data.getBanks();
        // The visibility follows the page's fundPwdRequired flag as it is at this moment; this
        // task does not change that flag.
        activity.fundPwdLayout.setVisibility(activity.fundPwdRequired ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
