/*
 * Describes a GET call to the "stock/finance/cash-flow" endpoint for one stock code, executed by
 * ApiRequest. buildQuery makes the query string from the code, and the response is parsed into
 * HKStockFinanceCashBean. isForceHttps returns false, so the request is not forced onto HTTPS.
 */
package com.jd.jr.stock.market.detail.hk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceCashBean;

/**
 * 港股，行情，现金流
 */
public class FinanceCashFlowRequest extends ApiRequest<HKStockFinanceCashBean> {

    private String code;

    public FinanceCashFlowRequest(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class<HKStockFinanceCashBean> getParserClass() {
        return HKStockFinanceCashBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        StringBuffer sBuffer = new StringBuffer();
        // Example: code "X1" gives "code=X1"; the code is not encoded, and null becomes
        // "code=null".
        sBuffer.append("code=").append(code);
        return sBuffer.toString();
    }

    @Override
    public String getServerUrl() {
        return "stock/finance/cash-flow";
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
