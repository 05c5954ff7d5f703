package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserInfoRequest;

/**
 * Loads the signed-in user's info and stores it (UserInfoRequest), for the personal home's header.
 */
public class PersonalInfoTask extends UserInfoRequest {

    public PersonalInfoTask(Context context, boolean isShowProgress) {
        super(context);
        this.isShowProgress = isShowProgress;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
