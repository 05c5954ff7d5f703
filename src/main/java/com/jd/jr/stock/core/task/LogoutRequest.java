/*
 * Calls the "pushMessage/loginOut" endpoint with GET, sending no parameters, and parses the reply
 * as a plain BaseBean.
 */
package com.jd.jr.stock.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/****************************************
 * 登出接口
 ****************************************/

public class LogoutRequest extends ApiRequest<BaseBean> {

    public LogoutRequest(Context context) {
        super(context, false, false);
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return buildParams();
    }

    /**
     * Returns null, so getRequest hands the base class no parameters for this call.
     */
    public String buildParams() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/loginOut";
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
