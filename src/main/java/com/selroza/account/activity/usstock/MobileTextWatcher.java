package com.selroza.account.activity.usstock;

import android.text.Editable;
import android.text.TextWatcher;


/** Follows the mobile field; a page that knew no number takes the one typed as its number. */
class MobileTextWatcher implements TextWatcher {
    private final USCheckTelActivity activity;

    MobileTextWatcher(USCheckTelActivity activity) {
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
        if (activity.originalMobile.isEmpty() || !s.toString().contains("*")) {
            activity.mobile = s.toString().trim();
        }
    }
}
