package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard; emoji checks of typed text. */
public class InputMethodUtils {


    public static void hideSoftInput(android.widget.EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(android.widget.EditText view) {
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

    /** True when the text holds an emoji (a surrogate pair or a symbol of the emoji blocks). */
    public static boolean containsEmoji(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }

    public static boolean hasEmoji(String s) {
        return containsEmoji(s);
    }

    /** The keyboard is open for this screen. */
    public static boolean isActive(android.app.Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive() && activity.getCurrentFocus() != null;
    }

    public static boolean isSoftInputShowing(android.app.Activity activity) {
        return isActive(activity);
    }
}
