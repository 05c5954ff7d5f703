package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.NewsCategoryBean;

/**
 * The user's news channels, in the user's order.
 */
public class NewsCategoryTask extends ApiRequest {

    public NewsCategoryTask(Context context, boolean isShowLoading) {
        super(context, isShowLoading, false);
    }

    @Override
    public Class<NewsCategoryBean> getParserClass() {
        return NewsCategoryBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "news/category";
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
