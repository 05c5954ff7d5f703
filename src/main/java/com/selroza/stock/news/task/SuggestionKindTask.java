/*
 * Fetches the kinds of suggestion a user can choose from, with a GET to suggestion/kinds that has
 * no parameters, and parses them into SuggestionKindBean. Because it extends the raw ApiRequest,
 * overrides receive the result as an Object.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.SuggestionKindBean;

/**
 * The kinds of suggestion the user can send.
 */
public class SuggestionKindTask extends ApiRequest {

    public SuggestionKindTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, false);
    }

    @Override
    public Class<SuggestionKindBean> getParserClass() {
        return SuggestionKindBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "suggestion/kinds";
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
