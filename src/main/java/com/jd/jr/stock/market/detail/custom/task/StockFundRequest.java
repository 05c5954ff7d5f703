/*
 * Declares a GET to stock/fund for one code, with the reply parsed into StockFundBean. Unlike the
 * other requests, it builds its query inline in getRequest and returns true from isSaveCache.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.StockFundBean;

public class StockFundRequest extends ApiRequest<StockFundBean> {

    private String code;
    /**
     * Never changed after construction, so every query carries market=0.
     */
    private int market = 0;

    public StockFundRequest(Context mContext, boolean isLogin, String code) {
        super(mContext, isLogin);
        this.code = code;
    }

    @Override
    public Class<StockFundBean> getParserClass() {
        return StockFundBean.class;
    }

    @Override
    public Object getRequest() {
        // code "X" gives "code=X&market=0".
        StringBuilder sb = new StringBuilder()
                .append("code=").append(code).append("&market=").append(market);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "stock/fund";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected boolean isSaveCache() {
        return true;
    }

    @Override
    protected String getCacheRemarkName() {
        // The stock code is returned as the cache remark name.
        return code;
    }

}
