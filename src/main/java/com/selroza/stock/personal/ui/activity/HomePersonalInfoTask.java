package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserInfoManager;
import com.selroza.stock.personal.task.PersonalInfoTask;

/**
 * The personal home's user info load: once stored, the header and the transfer buttons follow it.
 */
class HomePersonalInfoTask extends PersonalInfoTask {

    private final PersonalHomeActivity activity;

    HomePersonalInfoTask(Context context, PersonalHomeActivity activity, boolean isShowProgress) {
        super(context, isShowProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(Object result) {
        super.onExecSuccess(result);
        activity.isExpert = UserInfoManager.getInstance().isExpert();
        activity.updateHeader();
        activity.updateTransferVisibility();
    }
}
