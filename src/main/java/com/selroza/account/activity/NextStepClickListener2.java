/*
 * Validates AddMoreInfoActivity's personal-data form when the next-step button is tapped and, if
 * it passes, hands the data on for saving. Name, ID number and the two addresses are read trimmed
 * from the activity's edit views. Area, industry and education come from the activity's shared
 * accountApply bean, which pickers fill elsewhere. The first failing check shows a toast and
 * stops. Otherwise a map of nine fields goes to activity.submitInfo.
 */
package com.selroza.account.activity;

import android.view.View;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.AccountApplyBean;

import java.util.HashMap;
import java.util.Map;

/** Next step of the personal data: every field must be filled (an ID number of 18 characters), then it is saved. */
class NextStepClickListener2 implements View.OnClickListener {
    /**
     * Owning page; its edit views and accountApply are read directly, so both must exist before
     * the first tap.
     */
    private final AddMoreInfoActivity activity;

    NextStepClickListener2(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountApplyBean apply = activity.accountApply;
        String name = activity.etName.getText().toString().trim();
        String idCode = activity.etIdCardNum.getText().toString().trim();
        String idAddr = activity.etIdAddress.getText().toString().trim();
        String address = activity.etAddressDetail.getText().toString().trim();
        // Checks run in form order and only the first failure sets error, so the user sees one
        // message at a time.
        String error = null;
        if (StringUtils.isEmpty(name)) {
            error = "请输入姓名";
        } else if (!idCode.matches("\\d{17}[\\dXx]")) {
            error = "请输入正确的身份证号码";
        } else if (StringUtils.isEmpty(idAddr)) {
            error = "请输入身份证地址";
        } else if (StringUtils.isEmpty(apply.getArea())) {
            error = "请选择现居住省市";
        } else if (StringUtils.isEmpty(address)) {
            error = "请输入详细地址";
        } else if (StringUtils.isEmpty(apply.getIndustry())) {
            error = "请选择行业";
        } else if (StringUtils.isEmpty(apply.getEducation())) {
            error = "请选择学历";
        }
        if (error != null) {
            ToastUtils.showToast(activity, error);
            return;
        }
        // The form gives idName, idCode, idAddr and address, while the application bean gives
        // mTel, companyId, area, industry and education.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mTel", apply.getmTel());
        params.put("companyId", apply.getCompanyId());
        params.put("idName", name);
        params.put("idCode", idCode);
        params.put("idAddr", idAddr);
        params.put("area", apply.getArea());
        params.put("address", address);
        params.put("industry", apply.getIndustry());
        params.put("education", apply.getEducation());
        activity.submitInfo(params);
    }
}
