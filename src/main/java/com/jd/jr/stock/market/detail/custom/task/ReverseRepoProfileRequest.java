/*
 * Declares a GET to usStockInfo/revRepoNI for one uniqueCode, with the reply parsed into
 * ReverseRepoProfileBean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;

public class ReverseRepoProfileRequest extends ApiRequest<ReverseRepoProfileBean> {
    private String uniqueCode;

    public ReverseRepoProfileRequest(Context mContext, String uniqueCode) {
        // The second base-class argument is fixed at false, so callers cannot pass an isLogin
        // value.
        super(mContext, false);
        this.uniqueCode = uniqueCode;
    }

    @Override
    public Class<ReverseRepoProfileBean> getParserClass() {
        return ReverseRepoProfileBean.class;
    }

    @Override
    public Object getRequest() {
        return buildReverseRepoQuery();
    }

    public String buildReverseRepoQuery() {
        StringBuffer sb = new StringBuffer();
        // uniqueCode "X" gives "uniqueCode=X"; the value is appended without encoding.
        sb.append("uniqueCode=").append(uniqueCode);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usStockInfo/revRepoNI";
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
