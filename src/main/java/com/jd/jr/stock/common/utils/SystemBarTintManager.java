package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.view.View;

import com.jd.jr.stock.frame.utils.StatusBarTint;

/** The coloured view behind a translucent status bar (StatusBarTint) under the names the base activities call. */
public class SystemBarTintManager extends StatusBarTint {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setStatusBarTintColor(int color) {
        setTintColor(color);
    }

    public View getStatusBarTintView() {
        return getTintView();
    }
}
