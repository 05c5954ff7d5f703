/*
 * Loads an expert's horn summary as an OxhornsNewBean with a GET to horn/getNInfo, keyed by the
 * expertId given to the constructor. It is built with the progress indicator off. startTask and
 * cancelTask pass straight to ApiRequest's exec and execCancel.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.OxhornsNewBean;

/**
 * The horns (tips) given to an expert: the newest and the top givers.
 */
public class OxhornsLoadTask extends ApiRequest<OxhornsNewBean> {

    private String expertId;

    public OxhornsLoadTask(Context context, String expertId) {
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<OxhornsNewBean> getParserClass() {
        return OxhornsNewBean.class;
    }

    @Override
    public Object getRequest() {
        // An id of 123 gives expertId=123.
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "horn/getNInfo";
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

    public void startTask() {
        exec();
    }
}
