/*
 * Opens a bottom picker listing the names of the activity's industry options. The picked result
 * comes back to the activity under request code 101, while each row's code stays in industryList.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.activity.BottomSinglePickerActivity;

import java.util.ArrayList;
import java.util.List;

/** Picks the industry (request 101). */
class IndustryClickListener implements View.OnClickListener {
    private final USIdentityInfoConfirmActivity activity;

    IndustryClickListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // industryList stays null until the options have arrived, and a tap before then does
        // nothing.
        if (activity.industryList != null) {
            List<String> names = new ArrayList<>();
            // Names are added in list order, so the position picked in the picker matches the same
            // index in industryList.
            for (NameCodeBean option : activity.industryList) {
                names.add(option.getName());
            }
            BottomSinglePickerActivity.start(activity, 101, names, 0);
        }
    }
}
