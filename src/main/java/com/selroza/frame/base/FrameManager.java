package com.selroza.frame.base;

import android.app.Activity;

import com.jd.jr.stock.frame.base.AppBase;

/** The open screens of the selroza base activities (kept in the app's one stack, AppBase). */
public class FrameManager {

    private static final FrameManager instance = new FrameManager();

    public static FrameManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        AppBase.getInstance().addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        AppBase.getInstance().removeActivity(activity);
    }
}
