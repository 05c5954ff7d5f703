/*
 * Opens a bottom picker listing the names of the activity's country options. The picked result
 * comes back to the activity under request code 102, while the chosen row's code stays in
 * countryList.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.activity.BottomSinglePickerActivity;

import java.util.ArrayList;
import java.util.List;

/** Picks the company's country (request 102). */
class CountryClickListener implements View.OnClickListener {
    private final USIdentityInfoConfirmActivity activity;

    CountryClickListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // countryList stays null until the options have arrived, and a tap before then does
        // nothing.
        if (activity.countryList != null) {
            List<String> names = new ArrayList<>();
            // Names are added in list order, so the position picked in the picker matches the same
            // index in countryList.
            for (NameCodeBean option : activity.countryList) {
                names.add(option.getName());
            }
            BottomSinglePickerActivity.start(activity, 102, names, 0);
        }
    }
}
