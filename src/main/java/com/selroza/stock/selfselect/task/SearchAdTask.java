package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.SearchAdBean;

/** The search page's recommendations (strategies and experts) shown above the history. */
public class SearchAdTask extends ApiRequest<SearchAdBean> {

    public SearchAdTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, false);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(SearchAdBean bean) {
        onSuccess(bean);
    }

    public void onSuccess(SearchAdBean bean) {
    }

    @Override
    public Class<SearchAdBean> getParserClass() {
        return SearchAdBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "search/recommend";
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
