package com.selroza.stock.market.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.HSHKHeadBean;

/**
 * The fund summary (HSHKHeadBean) of a connect channel (marketType sse_north, szse_north, sse_south or szse_south) for
 * HSHKTongFragment, which reads the result in its onExecSuccess(Object).
 */
public class HSHKHeadTask extends ApiRequest {

    private final String marketType;

    public HSHKHeadTask(Context context, boolean showProgress, String marketType) {
        super(context, showProgress);
        this.marketType = marketType;
    }

    @Override
    public Class<?> getParserClass() {
        return HSHKHeadBean.class;
    }

    @Override
    public Object getRequest() {
        return "marketType=" + marketType;
    }

    @Override
    public String getServerUrl() {
        return "market/hsgt/head";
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
