package com.selroza.stock.login.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserInfoRequest;

/**
 * Runs after the sign-in succeeded: fetches the signed-in user's info from the server and stores it
 * (UserInfoRequest), then tells the login page whether that worked.
 */
public abstract class LoginAsyncTask extends UserInfoRequest {

    public LoginAsyncTask(Context context, boolean isShowProgress) {
        super(context);
        this.isShowProgress = isShowProgress;
    }

    public void executeTask() {
        exec();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    protected void onExecSuccess(Object result) {
        super.onExecSuccess(result);
        onTaskSuccess();
    }

    @Override
    protected void onExecFault(String errorMessage) {
        onTaskFailed();
    }

    protected abstract void onTaskSuccess();

    protected abstract void onTaskFailed();
}
