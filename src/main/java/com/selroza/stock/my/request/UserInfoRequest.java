/*
 * Asks use/getUserInfo, with no parameters, for the signed-in user's header figures and parses
 * them into GetUserInfoBean. ExpertPresenter runs it on each refresh while the user is signed in.
 */
package com.selroza.stock.my.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.GetUserInfoBean;

/**
 * The my tab's header figures of the signed-in user: sign-in state, attentions, holdings, coins and balance.
 */
public class UserInfoRequest extends ApiRequest {

    public UserInfoRequest(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    @Override
    public Class<GetUserInfoBean> getParserClass() {
        return GetUserInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // There are no parameters; the server answers for the user the request is sent as.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "use/getUserInfo";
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
