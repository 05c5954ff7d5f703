package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.selfselect.bean.StyNotStartBean;

/**
 * The followed strategies that have not started yet (the not-started strategies page).
 */
public class StyNotStartTask extends ApiRequest<StyNotStartBean> {

    public StyNotStartTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, false);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    /** The page that follows the loading state. */
    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    @Override
    public Class<StyNotStartBean> getParserClass() {
        return StyNotStartBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "huitou/notStartStrategies";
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
