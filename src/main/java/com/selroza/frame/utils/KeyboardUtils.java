/*
 * Opens and closes the input method for an EditText through the system InputMethodManager;
 * hideKeyboard and showKeyboard are aliases.
 */
package com.selroza.frame.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard of a text field. */
public class KeyboardUtils {


    public static void hideSoftInput(android.widget.EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(android.widget.EditText view) {
        // The field takes focus first so the input method has this field to serve. SHOW_IMPLICIT
        // asks for the keyboard without forcing it open.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(android.widget.EditText view) {
        hideSoftInput(view);
    }

    public static void showKeyboard(android.widget.EditText view) {
        showSoftInput(view);
    }
}
