/*
 * Describes a GET call to messageCenter/v2/clearExpertInfo with no request object, for ApiRequest
 * to run; the reply is parsed into ActionReadBean.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.ActionReadBean;

/**
 * Clears the followed experts' latest actions shown to the user (the latest-news page's 清空).
 */
public class ExtraTask extends ApiRequest<ActionReadBean> {

    public ExtraTask(Context context) {
        // false goes in the slot other tasks fill with isShowProgress, so this call shows no
        // progress.
        super(context, false);
    }

    @Override
    public Class<ActionReadBean> getParserClass() {
        return ActionReadBean.class;
    }

    @Override
    public Object getRequest() {
        // Null: the path alone names this call, so no request object is supplied.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "messageCenter/v2/clearExpertInfo";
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
     * Returns whatever execCancel reports.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
