/*
 * A GET request to "use/userInfo" with no request body; ApiRequest parses the reply into
 * UserInfoBean, and on success the bean is turned into JSON with Gson and saved in UserPrefs,
 * where UserInfoManager reads it.
 */
package com.jd.jr.stock.frame.user;

import android.content.Context;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.task.ApiRequest;

public class UserInfoRequest extends ApiRequest {

    public UserInfoRequest(Context con) {
        super(con, false, false);
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected void onExecSuccess(Object result) {
        // The cast relies on getParserClass naming UserInfoBean.
        saveUserInfo((UserInfoBean) result);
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

    protected void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            // The context comes from a weak reference and can be null by the time the response
            // arrives.
            UserPrefs.saveUserInfo((Context) weakTaskContext.get(), new Gson().toJson(userInfo));
        }
    }


}
