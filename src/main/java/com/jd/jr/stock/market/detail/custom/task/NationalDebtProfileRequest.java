/*
 * Declares a GET to usStockInfo/nationalIntroduction for one uniqueCode, with the reply parsed
 * into NationalDebtProfileBean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.detail.bean.NationalDebtProfileBean;

public class NationalDebtProfileRequest extends ApiRequest<NationalDebtProfileBean> {

    private String uniqueCode;

    public NationalDebtProfileRequest(Context mContext, String uniqueCode) {
        // The second base-class argument is always false here, unlike the requests that take
        // isLogin from their caller.
        super(mContext, false);
        this.uniqueCode = uniqueCode;
    }

    @Override
    public Object getRequest() {
        return buildNationalDebtQuery();
    }

    @Override
    public Class<NationalDebtProfileBean> getParserClass() {
        return NationalDebtProfileBean.class;
    }

    public String buildNationalDebtQuery() {
        StringBuffer sb = new StringBuffer();
        // uniqueCode "X" gives the query "uniqueCode=X"; a null code is appended as
        // "uniqueCode=null".
        sb.append("uniqueCode=").append(uniqueCode);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usStockInfo/nationalIntroduction";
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
