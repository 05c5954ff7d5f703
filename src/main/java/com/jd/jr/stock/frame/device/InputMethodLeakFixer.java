/*
 * Clears, by reflection, view references that the system InputMethodManager holds in three private
 * fields, but only views belonging to the given context. Each field is read and set to null when
 * it holds a View whose context is the same object as the one passed in.
 */
package com.jd.jr.stock.frame.device;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    /**
     * 释放输入法持有的View引用
     */
    public static void releaseInputMethod(Context mContext) {
        if (null == mContext)
            return;
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm)
            return;
        String[] unReleaseFieldName = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < unReleaseFieldName.length; i++) {
            String unReleaseFieldNameStr = unReleaseFieldName[i];
            Object obj_get = null;
            try {
                Field filed = imm.getClass().getDeclaredField(unReleaseFieldNameStr);
                if (!filed.isAccessible()) {
                    filed.setAccessible(true);
                }
                // A null field is skipped, and so is a non-View value, which is left untouched.
                obj_get = filed.get(imm);
                if (null == obj_get)
                    continue;
                if (obj_get instanceof View) {
                    View view = (View) obj_get;
                    Context field_context = view.getContext();
                    if (field_context == mContext) {
                        filed.set(imm, null);
                    } else {
                        // The first View from another context ends the whole method, so any fields
                        // after it in the array are not checked.
                        return;
                    }
                }
            } catch (Throwable e) {
                // Reflection errors, such as a field that does not exist on this platform version,
                // are printed and the loop goes on to the next name.
                e.printStackTrace();
            }
        }
    }
}
