/*
 * Describes the GET request for the hot ETFs of the US ETF home page: no parameters, reply parsed
 * into USMarketEtfTopBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.USMarketEtfTopBean;

/**
 * 美股ETF首页的热门ETF
 */
public class EtfTopTask extends ApiRequest {

    public EtfTopTask(Context context) {
        // Passes false for showProgress, so callers of this task cannot ask for a progress
        // display.
        super(context, false);
    }

    @Override
    public Class getParserClass() {
        return USMarketEtfTopBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "usMarket/etf/top";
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
