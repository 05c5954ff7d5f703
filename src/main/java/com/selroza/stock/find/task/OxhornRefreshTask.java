/*
 * Fetches the horn page's prompt for the signed-in user as an OxhornPromptBean through a GET to
 * horn/getHornPrompt. It takes no parameters, so its only state is what ApiRequest holds, and
 * cancelTask stops it.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.OxhornPromptBean;

/**
 * The signed-in user's horn total with the words the horn page shows above its list.
 */
public class OxhornRefreshTask extends ApiRequest<OxhornPromptBean> {

    public OxhornRefreshTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    @Override
    public Class<OxhornPromptBean> getParserClass() {
        return OxhornPromptBean.class;
    }

    @Override
    public Object getRequest() {
        // Null, because the request carries no parameters.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "horn/getHornPrompt";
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
