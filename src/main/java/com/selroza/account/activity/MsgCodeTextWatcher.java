package com.selroza.account.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;


/** A complete message code (6 digits) lets the next step go on, and shows the tick beside the field. */
class MsgCodeTextWatcher implements TextWatcher {
    private final CheckTelActivity activity;

    MsgCodeTextWatcher(CheckTelActivity activity) {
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
        activity.checkPassed = s.toString().trim().length() == 6;
        activity.codeRightIcon.setVisibility(activity.checkPassed ? View.VISIBLE : View.GONE);
    }
}
