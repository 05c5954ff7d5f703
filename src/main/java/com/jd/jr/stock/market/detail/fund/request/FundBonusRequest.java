/*
 * Describes a GET request for a fund's bonus or split records, parsed into FundBonusAndSplitBean.
 * Both kinds use the same path, and the int type chooses between them. A null code or market is
 * sent as an empty value, and the caller decides whether progress shows.
 */
package com.jd.jr.stock.market.detail.fund.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;

/**
 * A fund's bonus (type 1) or split (type 2) records, by the fund's code and market.
 */
public class FundBonusRequest extends ApiRequest<FundBonusAndSplitBean> {
    private String code;
    private int type;
    private String market;

    public FundBonusRequest(Context context, boolean showProgress, String code, int type, String market) {
        super(context, showProgress);
        this.code = code;
        this.type = type;
        this.market = market;
    }

    @Override
    public Class<FundBonusAndSplitBean> getParserClass() {
        return FundBonusAndSplitBean.class;
    }

    @Override
    public Object getRequest() {
        // Code "X", type 2 and market "M" give "unicode=X&type=2&market=M". The type is passed
        // through as any int.
        return "unicode=" + (code == null ? "" : code) + "&type=" + type + "&market=" + (market == null ? "" : market);
    }

    @Override
    public String getServerUrl() {
        return "fund/bonusSplit";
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
