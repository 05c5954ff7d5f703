/*
 * Describes a GET call to messageCenter/v2/unReadSize with no request object, for ApiRequest to
 * run, with the reply parsed into ActionUnReadSizeBean.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.ActionUnReadSizeBean;

/**
 * How many of the followed experts' latest actions the user has not read yet.
 */
public class PersonalNewsTask extends ApiRequest<ActionUnReadSizeBean> {

    public PersonalNewsTask(Context context) {
        // No progress shown: false fills the isShowProgress slot.
        super(context, false);
    }

    @Override
    public Class<ActionUnReadSizeBean> getParserClass() {
        return ActionUnReadSizeBean.class;
    }

    @Override
    public Object getRequest() {
        // Null: the path alone names the call.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "messageCenter/v2/unReadSize";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
