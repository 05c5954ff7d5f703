/*
 * Fetches the ranking categories with a GET to "portfolio/rank/category". Each parsed entry pairs
 * a type with a title.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.RankTypeBean;

/**
 * 排行榜分类
 */

public class RankTypeTask extends ApiRequest<RankTypeBean> {

    public RankTypeTask(Context context) {
        // Fixes the superclass arguments to true and false, so callers cannot choose them.
        super(context, true, false);
    }

    @Override
    public Class<RankTypeBean> getParserClass() {
        return RankTypeBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "portfolio/rank/category";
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
