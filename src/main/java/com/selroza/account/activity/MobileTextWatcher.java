package com.selroza.account.activity;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Follows the mobile field: the masked number shown for the broker stands for that number; a page that
 * knew no number takes the one typed as the number of the application.
 */
class MobileTextWatcher implements TextWatcher {
    private final CheckTelActivity activity;

    MobileTextWatcher(CheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (activity.maskedMobileBuilder != null && text.equals(activity.maskedMobileBuilder.toString())) {
            activity.currentMobile = activity.originalMobile;
        } else {
            activity.currentMobile = text;
            if (activity.maskedMobileBuilder == null) {
                activity.originalMobile = text;
            }
        }
    }
}
