package com.selroza.frame.cleanup;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Frees what still points at a closed screen: the input method manager keeps the last focused view
 * of an activity (a known leak), so its fields are cleared when they belong to this activity.
 */
public class ActivityCleaner {

    public static void clean(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    f.set(imm, null);
                }
            } catch (Exception e) {
                // field not present on this Android version
            }
        }
    }
}
