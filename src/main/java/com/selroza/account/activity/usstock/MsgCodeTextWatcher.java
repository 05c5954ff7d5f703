/*
 * After each edit, shows the tick icon when the trimmed code is exactly six characters long and
 * hides it otherwise.
 */
package com.selroza.account.activity.usstock;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;


/** A complete code (6 digits) shows the tick beside the field. */
class MsgCodeTextWatcher implements TextWatcher {
    private final USCheckTelActivity activity;

    MsgCodeTextWatcher(USCheckTelActivity activity) {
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
        // Length is counted after trimming and includes any character. For example, "123456 "
        // gives 6 and shows the tick, while "12345 6" gives 7 and hides it.
        activity.codeRightIcon.setVisibility(s.toString().trim().length() == 6 ? View.VISIBLE : View.GONE);
    }
}
