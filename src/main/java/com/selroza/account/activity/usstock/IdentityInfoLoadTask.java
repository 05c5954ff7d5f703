/*
 * Fills the identity page from answers saved earlier. It restores the job code and its selector,
 * the industry and country codes with their display names, the employer name, the four switches
 * and the two switch inputs, then rechecks the confirm button. A reply whose job is empty counts
 * as no saved answers and leaves the page untouched.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.account.bean.usbean.USGetIdentityInfoBean;
import com.selroza.account.net.task.USIdentityInfoTask;

/** The identity answers saved before fill the page. */
class IdentityInfoLoadTask extends USIdentityInfoTask {
    private final USIdentityInfoConfirmActivity activity;

    IdentityInfoLoadTask(Context context, USIdentityInfoConfirmActivity activity, String brokerId) {
        super(context, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USGetIdentityInfoBean result) {
        USGetIdentityInfoBean.DataBean data = result.data;
        // A null data block or an empty job returns early, so the page keeps its current values.
        if (data == null || StringUtils.isEmpty(data.getJob())) {
            return;
        }
        activity.jobCode = data.getJob();
        activity.jobSelector.setSelectedOption(data.getJob());
        // The code and its display text are set together, so the code sent later matches what the
        // field shows. An empty value keeps whatever the field already held.
        if (!StringUtils.isEmpty(data.getIndustry())) {
            activity.industryCode = data.getIndustry();
            activity.industryEdit.setText(data.getIndustry_CH());
        }
        activity.companyInput.setValueText(data.getEmployerName());
        if (!StringUtils.isEmpty(data.getEmployerCountryID())) {
            activity.countryCode = data.getEmployerCountryID();
            activity.countryEdit.setText(data.getEmployerCountryID_CH());
        }
        // Each flag arrives as an int, and only 1 turns a switch on. Any other value, for example
        // 0 or 2, sets it off.
        activity.memberInfoView.setSwitchStatus(data.getIsInCompany() == 1);
        activity.listedCompanyView.setSwitchStatus(data.getIsInBourse() == 1);
        activity.listedCompanyView.setInputStr(data.getCompanyNameOrCode());
        activity.governmentView.setSwitchStatus(data.getIsInGovernment() == 1);
        activity.governmentView.setInputStr(data.getGovernmentName());
        activity.usaView.setSwitchStatus(data.getIsUsCitizen() == 1);
        // This runs last, so the button reflects every restored value.
        activity.updateConfirmButton();
    }
}
