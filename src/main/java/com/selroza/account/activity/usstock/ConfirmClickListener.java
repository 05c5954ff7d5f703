/*
 * One listener for two confirm buttons, chosen by which constructor built it. On the personal data
 * page, valid inputs start the account opening. On the signing page, a signature and a checked
 * agreements box are needed before the signature is submitted.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import java.util.HashMap;
import java.util.Map;

/**
 * Confirm of the personal data (the inputs are checked, then the trade user name) and of the signing
 * (a signature and the agreements agreed to).
 */
class ConfirmClickListener implements View.OnClickListener {
    /**
     * Exactly one of these two fields is non-null; the constructor that was used decides which
     * page is handled.
     */
    private final USPersonalInfoActivity personalActivity;
    private final USSignAgreementActivity signActivity;

    ConfirmClickListener(USPersonalInfoActivity activity) {
        this.personalActivity = activity;
        this.signActivity = null;
    }

    ConfirmClickListener(USSignAgreementActivity activity) {
        this.personalActivity = null;
        this.signActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The personal data branch returns whether or not validation passed, so it never reaches
        // the signing code.
        if (personalActivity != null) {
            if (personalActivity.validateInputs()) {
                // The second argument is true only when isAgain is "1"; any other value, null
                // included, gives false.
                personalActivity.startOpenAccount(false, "1".equals(personalActivity.isAgain));
            }
            return;
        }
        // The button state is refreshed before the check, so it matches what the inputs hold now.
        signActivity.refreshConfirmButton();
        // A null or empty signature, or an unchecked box, shows a toast and sends nothing.
        if (signActivity.inputValue == null || signActivity.inputValue.isEmpty() || !signActivity.agreeCheckBox.isChecked()) {
            com.jd.jr.stock.frame.utils.ToastUtils.showToast(signActivity, "请签名并同意协议");
            return;
        }
        // The request sends the broker id as "dealer", the signature, and the page's guaranteeFlag
        // as "guarantee".
        Map<String, Object> params = new HashMap<>();
        params.put("dealer", signActivity.brokerId);
        params.put("signature", signActivity.inputValue);
        params.put("guarantee", signActivity.guaranteeFlag);
        signActivity.submitSign(params);
    }
}
