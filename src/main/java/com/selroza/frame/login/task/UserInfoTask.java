/*
 * Calling start runs ApiRequest's exec, a GET with no request object; the parsed UserInfoBean
 * reaches onExecSuccess, which hands it to onUserInfoLoaded, and that saves it. cancelTask stops
 * the request through execCancel.
 */
package com.selroza.frame.login.task;

import android.content.Context;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.bean.UserInfoBean;

/**
 * Loads the signed-in user's info from "use/userInfo" (the path UserInfoRequest uses), stores it
 * as JSON in UserPrefs and hands it to onUserInfoLoaded.
 */
public class UserInfoTask extends ApiRequest<UserInfoBean> {

    public UserInfoTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void start() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(UserInfoBean result) {
        onUserInfoLoaded(result);
    }

    /**
     * Storing happens here, so an override that does not call super leaves UserPrefs unchanged.
     */
    public void onUserInfoLoaded(UserInfoBean result) {
        Context context = weakTaskContext.get();
        // A null result, or a context whose reference has been cleared, leaves the stored info as
        // it was.
        if (result != null && context != null) {
            UserPrefs.saveUserInfo(context, new Gson().toJson(result));
        }
    }

    @Override
    public Class<UserInfoBean> getParserClass() {
        return UserInfoBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "use/userInfo";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
