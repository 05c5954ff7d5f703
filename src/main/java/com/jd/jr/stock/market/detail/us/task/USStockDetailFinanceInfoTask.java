/*
 * Describes a GET request to usstockdetail/financeInfo for one stock, whose reply is parsed into
 * USStockFinanceInfoBean. Its overrides supply the path, the query and the parser class to
 * ApiRequest, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoBean;

/**
 * 美股详情：财务数据，按股票的 unicode 请求
 */
public class USStockDetailFinanceInfoTask extends ApiRequest {
    private String code;

    public USStockDetailFinanceInfoTask(Context context, String code) {
        // The progress flag is always false here; the caller cannot turn it on.
        super(context, false);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockFinanceInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code becomes the empty value "unicode=".
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/financeInfo";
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
