package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.ProfileTask;

/**
 * 简况 of an A-share, as the profile tab starts it (with or without its loading view).
 */
public class StockProfileTask extends ProfileTask {

    public StockProfileTask(Context context, String code) {
        super(context, code);
    }

    public void execTask(boolean showLoading) {
        exec(showLoading);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
