/*
 * Declares a GET to sInfo/gdInfo for one stock, with the reply parsed into ShareholderBean. The
 * query carries only the code.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.ShareholderBean;

public class ShareholderRequest extends ApiRequest<ShareholderBean> {
    private String code;

    public ShareholderRequest(Context mContext, boolean isLogin, String code) {
        // isLogin is passed straight to ApiRequest; this class does not read it.
        super(mContext, isLogin);
        this.code = code;
    }

    @Override
    public Class<ShareholderBean> getParserClass() {
        return ShareholderBean.class;
    }

    @Override
    public Object getRequest() {
        return buildShareholderQuery();
    }

    public String buildShareholderQuery() {
        StringBuffer sb = new StringBuffer();
        // The parameter is named code rather than stockCode, so code "X" gives "code=X".
        sb.append("code=").append(code);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "sInfo/gdInfo";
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
