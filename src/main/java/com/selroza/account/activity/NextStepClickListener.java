/*
 * Serves two pages through two constructors. Exactly one of the two activity fields is set, and
 * onClick picks the page by which field is non-null. Each branch checks its inputs in order and
 * stops at the first failure with a toast.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;

/**
 * Next step of the branch page (a branch must be chosen) and of the add-bank-card page (name, card number
 * and a bank that fits the card; the card goes back to the deposit agreement).
 */
class NextStepClickListener implements View.OnClickListener {
    /**
     * Null when built for the add-card page; bankCardActivity is null when built for the branch
     * page.
     */
    private final SelectDepartmentActivity departmentActivity;
    private final AddBankCardActivity bankCardActivity;

    NextStepClickListener(SelectDepartmentActivity activity) {
        this.departmentActivity = activity;
        this.bankCardActivity = null;
    }

    NextStepClickListener(AddBankCardActivity activity) {
        this.departmentActivity = null;
        this.bankCardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (departmentActivity != null) {
            // The branch text is trimmed, so spaces alone count as no branch chosen.
            if (StringUtils.isEmpty(departmentActivity.departmentText.getText().toString().trim())) {
                ToastUtils.showToast(departmentActivity, "请选择营业部");
            } else {
                departmentActivity.submitSelection();
            }
            return;
        }
        AddBankCardActivity a = bankCardActivity;
        String owner = a.ownerNameInput.getText().toString().trim();
        String cardNo = a.cardNumberInput.getText().toString().trim();
        if (StringUtils.isEmpty(owner) || !a.isChineseText(owner)) {
            ToastUtils.showToast(a, "请输入正确的持卡人姓名");
        } else if (!cardNo.matches("\\d{12,19}")) {
            ToastUtils.showToast(a, "请输入正确的银行卡号");
        } else if (a.selectedBank == null) {
            ToastUtils.showToast(a, "请选择银行");
        } else if (!a.bankMatched) {
            ToastUtils.showToast(a, "您选择的银行与输入的卡号不匹配！");
        } else {
            // The card number and the chosen bank go back to the caller as extras with RESULT_OK,
            // and the page closes.
            Intent data = new Intent();
            data.putExtra("bank_card_num", cardNo);
            data.putExtra("select_support_bank", a.selectedBank);
            a.setResult(Activity.RESULT_OK, data);
            a.finish();
        }
    }
}
