package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockDetailExpertListBean;

/** The experts who traded a stock lately (the stock's related experts page). */
public class ExpertLoadTask extends ApiRequest<StockDetailExpertListBean> {

    private String stockCode;

    public ExpertLoadTask(Context context, boolean isShowProgress, String stockCode) {
        super(context, isShowProgress, false);
        this.stockCode = stockCode;
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    public Class<StockDetailExpertListBean> getParserClass() {
        return StockDetailExpertListBean.class;
    }

    @Override
    public Object getRequest() {
        return "code=" + stockCode;
    }

    @Override
    public String getServerUrl() {
        return "expert/stock/related";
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
