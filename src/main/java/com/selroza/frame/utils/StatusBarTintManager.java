package com.selroza.frame.utils;

import android.app.Activity;

import com.jd.jr.stock.frame.utils.StatusBarTint;

/** The coloured view behind a translucent status bar (StatusBarTint) under its selroza names. */
public class StatusBarTintManager extends StatusBarTint {

    public StatusBarTintManager(Activity activity) {
        super(activity);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setStatusBarTintColor(int color) {
        setTintColor(color);
    }
}
