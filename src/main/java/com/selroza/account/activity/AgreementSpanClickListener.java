/*
 * Makes a deposit agreement's name in the page text tappable. A tap opens that agreement's
 * contract file in the in-app web page.
 */
package com.selroza.account.activity;

import android.text.style.ClickableSpan;
import android.view.View;


import com.jd.jr.stock.web.activity.JDWebActivity;
import com.selroza.account.bean.AgreementBaseBean;

/** A deposit agreement's name: opens its text. */
class AgreementSpanClickListener extends ClickableSpan {
    private final DepositAgreementActivity activity;
    /**
     * Each span keeps its own agreement, so every name in the text needs its own instance.
     */
    private final AgreementBaseBean agreement;

    AgreementSpanClickListener(DepositAgreementActivity activity, AgreementBaseBean agreement) {
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public void onClick(View widget) {
        // The contract file path serves as the page address and the agreement name as its title.
        JDWebActivity.jump(activity, 0, agreement.getContract_file_path(), agreement.getAgreement_name(), "");
    }
}
