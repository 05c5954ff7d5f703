/*
 * Describes a GET request for a fund's profile, parsed into FundProfileBean without forced HTTPS.
 * The code is sent under the parameter name "unicode".
 */
package com.jd.jr.stock.market.detail.fund.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.fund.bean.FundProfileBean;

/**
 * 基金档案：按基金的 unicode 和市场请求
 */
public class FundProfileRequest extends ApiRequest<FundProfileBean> {
    private String code;
    private String market;

    public FundProfileRequest(Context context, boolean showProgress, String code, String market) {
        super(context, showProgress);
        this.code = code;
        this.market = market;
    }

    @Override
    public Class<FundProfileBean> getParserClass() {
        return FundProfileBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code or market becomes an empty value, so both keys are always present, for
        // example "unicode=&market=M".
        return "unicode=" + (code == null ? "" : code) + "&market=" + (market == null ? "" : market);
    }

    @Override
    public String getServerUrl() {
        return "fund/profile";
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
