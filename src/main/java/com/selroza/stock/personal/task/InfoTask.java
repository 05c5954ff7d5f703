/*
 * Describes a GET call to messageCenter/v2/readExpertInfo with no request object, for ApiRequest
 * to run, with the reply parsed into ActionReadBean.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.ActionReadBean;

/**
 * Marks the followed experts' latest actions read (the personal home's count of unread ones then
 * reads 0).
 */
public class InfoTask extends ApiRequest<ActionReadBean> {

    public InfoTask(Context context) {
        // false sits in the isShowProgress slot, so no progress is shown while it runs.
        super(context, false);
    }

    @Override
    public Class<ActionReadBean> getParserClass() {
        return ActionReadBean.class;
    }

    @Override
    public Object getRequest() {
        // No request object: the path is the whole call.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "messageCenter/v2/readExpertInfo";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Passes the cancel straight on and returns execCancel's answer.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
