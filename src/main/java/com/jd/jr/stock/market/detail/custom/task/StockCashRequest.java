/*
 * Declares a GET to sInfo/cashFlow with a stock code and a query value, with the reply parsed into
 * StockCashBean. It has the same shape as StockAssetDebtRequest with a different endpoint and
 * bean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockCashBean;

/**
 * 现金流量表
 */
public class StockCashRequest extends ApiRequest<StockCashBean> {

    /**
     * query is sent under the parameter name q.
     */
    private String code,query;
    public StockCashRequest(Context mContext, boolean isLogin, String code, String query) {
        super(mContext, isLogin);
        this.code = code;
        this.query = query;
    }

    @Override
    public Class<StockCashBean> getParserClass() {
        return StockCashBean.class;
    }

    @Override
    public Object getRequest() {
        return buildCashFlowQuery();
    }

    public String buildCashFlowQuery() {
        StringBuffer sb = new StringBuffer();
        // code "X" and query "Y" give "code=X&q=Y". Values are appended without encoding.
        sb.append("code=").append(code)
                .append("&q=").append(query);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "sInfo/cashFlow";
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
