/*
 * Describes a GET request to usstockdetail/baseInfo for one stock, whose reply is parsed into
 * USStockDetailBaseInfoBean. Its overrides give the base ApiRequest the path, the query, the
 * method and the parser class, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

/**
 * 美股详情：基本信息（键值对），按股票的 unicode 请求
 */
public class USStockDetailBaseInfoTask extends ApiRequest {
    private String code;

    public USStockDetailBaseInfoTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailBaseInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code still sends the key with an empty value, "unicode=", rather than
        // "unicode=null".
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/baseInfo";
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
