package com.selroza.trade.base.listener;

import android.text.Editable;
import android.widget.EditText;

/**
 * Told after each change of a trade password field (the pages submit once six digits are in).
 */
public interface PasswordTextWatcher {

    default void afterPasswordChanged(EditText passwordInput, Editable s) {
        onPasswordChanged(passwordInput, s);
        onTextChanged(passwordInput, s);
        afterInput(passwordInput, s);
    }

    default void onPasswordChanged(EditText editText, Editable editable) { }

    default void onTextChanged(EditText v, Editable s) { }

    default void afterInput(EditText editText, Editable s) { }
}
