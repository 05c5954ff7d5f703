package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selroza.account.bean.AddressBaseBean;

/**
 * Confirm: hands back the chosen province, city and district as one name (selected_option_name) and the
 * district's code (selected_area_code), which the account application keeps as its area.
 */
class ThreeConfirmClickListener implements View.OnClickListener {
    private final BottomThreePickerActivity activity;

    ThreeConfirmClickListener(BottomThreePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requestCode != 0 && activity.districtBeans != null
                && activity.districtIndex < activity.districtBeans.size()) {
            AddressBaseBean district = activity.districtBeans.get(activity.districtIndex);
            Intent result = new Intent();
            result.putExtra("selected_option_name", activity.provinceNames.get(activity.provinceIndex)
                    + activity.cityNames.get(activity.cityIndex) + district.getDicName());
            result.putExtra("selected_area_code", district.getDicCode());
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }
}
