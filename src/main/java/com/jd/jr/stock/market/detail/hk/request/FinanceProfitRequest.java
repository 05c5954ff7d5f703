/*
 * Describes a GET call to the "stock/finance/profit-loss" endpoint for one stock code, executed by
 * ApiRequest. buildQuery turns the code into the query string, and the response is parsed into
 * HKStockFinanceProfitBean. isForceHttps returns false, so HTTPS is not forced for this request.
 */
package com.jd.jr.stock.market.detail.hk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceProfitBean;

/**
 * 港股，行情，利润表
 */
public class FinanceProfitRequest extends ApiRequest<HKStockFinanceProfitBean> {

    private String code;

    public FinanceProfitRequest(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class<HKStockFinanceProfitBean> getParserClass() {
        return HKStockFinanceProfitBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        StringBuffer sBuffer = new StringBuffer();
        // Example: code "X1" gives "code=X1"; the value is appended without encoding, and null
        // gives "code=null".
        sBuffer.append("code=").append(code);
        return sBuffer.toString();
    }

    @Override
    public String getServerUrl() {
        return "stock/finance/profit-loss";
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
