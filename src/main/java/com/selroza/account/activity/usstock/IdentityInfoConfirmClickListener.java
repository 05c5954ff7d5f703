/*
 * Once validateInput passes, builds the identity request from the activity's fields and hands it
 * to submitInfo. Fields that depend on a choice are sent as empty strings when that choice is off,
 * and each switch is sent as 1 or 0.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import java.util.HashMap;
import java.util.Map;

/** Confirm: the answers are checked and saved. */
class IdentityInfoConfirmClickListener implements View.OnClickListener {
    private final USIdentityInfoConfirmActivity activity;

    IdentityInfoConfirmClickListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A failed check returns here, and no request is built.
        if (!activity.validateInput()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("dealer", activity.brokerId);
        params.put("job", activity.jobCode);
        // Only job code "1" sends the industry, employer and employer country. Any other job, for
        // example "2", sends all three as "", even if older values are still held in the fields.
        boolean employed = "1".equals(activity.jobCode);
        params.put("industry", employed ? activity.industryCode : "");
        params.put("employerName", employed ? activity.companyName : "");
        params.put("employerCountryID", employed ? activity.countryCode : "");
        // Each switch is sent as an int. For example, a checked listed-company switch gives
        // isInBourse 1 plus the company name, and an unchecked one gives 0 and "".
        params.put("isInCompany", activity.memberChecked ? 1 : 0);
        params.put("isInBourse", activity.listedChecked ? 1 : 0);
        params.put("companyNameOrCode", activity.listedChecked ? activity.listedCompanyName : "");
        params.put("isInGovernment", activity.governmentChecked ? 1 : 0);
        params.put("governmentName", activity.governmentChecked ? activity.governmentOfficialName : "");
        params.put("isUsCitizen", activity.usaChecked ? 1 : 0);
        activity.submitInfo(params);
    }
}
