/*
 * Stores the picked job code, then shows the industry, company and country inputs only for code
 * "1" and hides them for any other code. It then rechecks the confirm button.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.view.SelectOptionView;

/** The job status: an employed applicant ("1") also gives industry, company and its country. */
class JobOptionChangedListener implements SelectOptionView.OptionsSelectChangedListener {
    private final USIdentityInfoConfirmActivity activity;

    JobOptionChangedListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(NameCodeBean option) {
        activity.jobCode = option.getCode();
        // GONE frees the hidden rows' space. Hidden inputs keep their text, but the confirm click
        // sends them as empty strings unless the code is "1".
        int visibility = "1".equals(activity.jobCode) ? View.VISIBLE : View.GONE;
        activity.industryLayout.setVisibility(visibility);
        activity.companyInput.setVisibility(visibility);
        activity.countryLayout.setVisibility(visibility);
        activity.updateConfirmButton();
    }
}
