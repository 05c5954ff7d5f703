/*
 * Describes a GET call to the "stock/finance/basic" endpoint for one stock code, run through
 * ApiRequest. buildQuery makes the query string from the code, and the response is parsed into
 * HKStockFinanceBasicBean. isForceHttps returns false, so HTTPS is not forced for this call.
 */
package com.jd.jr.stock.market.detail.hk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceBasicBean;

/**
 * 港股，行情，财务 基本指标
 */
public class FinanceBasicRequest extends ApiRequest<HKStockFinanceBasicBean> {

    private String code;

    public FinanceBasicRequest(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class<HKStockFinanceBasicBean> getParserClass() {
        return HKStockFinanceBasicBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        StringBuffer sBuffer = new StringBuffer();
        // Example: code "X1" gives "code=X1"; the value is not encoded, and a null code gives
        // "code=null".
        sBuffer.append("code=").append(code);
        return sBuffer.toString();
    }

    @Override
    public String getServerUrl() {
        return "stock/finance/basic";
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
