/*
 * Declares a GET request to newUser/rights that shows no dialog and does not force HTTPS, and
 * whose JSON reply is parsed into GetNewUserRightBean.
 */
package com.selroza.stock.selfselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.GetNewUserRightBean;

public class NewUserRightRequest extends ApiRequest {

    public NewUserRightRequest(Context context) {
        super(context, false, false);
    }

    @Override
    public Class<GetNewUserRightBean> getParserClass() {
        return GetNewUserRightBean.class;
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    public String getServerUrl() {
        return "newUser/rights";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public Object getRequest() {
        // Returning null means no query parameters are sent.
        return null;
    }
}
