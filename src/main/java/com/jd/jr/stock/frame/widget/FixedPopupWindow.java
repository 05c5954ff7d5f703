package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that opens below its anchor on every Android version: on 7.0 a full-height popup shown
 * with showAsDropDown covers the whole screen, so its height is cut to the space below the anchor.
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow() {
        super();
    }

    public FixedPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
