package com.selroza.stock.market.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.HSHKBean;

/**
 * the channel's most traded stocks (HSHKBean) of a connect channel (marketType sse_north, szse_north, sse_south or szse_south) for
 * HSHKTongFragment, which reads the result in its onExecSuccess(Object).
 */
public class HSHKStockTask extends ApiRequest {

    private final String marketType;

    public HSHKStockTask(Context context, boolean showProgress, String marketType) {
        super(context, showProgress);
        this.marketType = marketType;
    }

    @Override
    public Class<HSHKBean> getParserClass() {
        return HSHKBean.class;
    }

    @Override
    public Object getRequest() {
        return "marketType=" + marketType;
    }

    @Override
    public String getServerUrl() {
        return "market/hsgt/stock/list";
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
