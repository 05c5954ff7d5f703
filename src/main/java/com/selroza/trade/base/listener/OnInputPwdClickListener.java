package com.selroza.trade.base.listener;

import android.widget.EditText;

/**
 * The buttons of the trade password dialog: confirm (with the password field), close, and the
 * session-length choice.
 */
public interface OnInputPwdClickListener {

    default void onConfirm(EditText passwordEdit) {
        onConfirmClick(passwordEdit);
    }

    default void onClose() {
        onCancelClick();
        onCloseClick();
    }

    default void onValidTimeClick() {
        onSecondaryClick();
    }

    default void onConfirmClick(EditText editText) { }

    default void onCancelClick() { }

    default void onCloseClick() { }

    default void onSecondaryClick() { }
}
