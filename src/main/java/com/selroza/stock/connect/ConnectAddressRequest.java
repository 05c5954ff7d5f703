/*
 * Defines a GET request to the relative server path connect/address with an empty parameter
 * string; ApiRequest performs the call and parses the reply into ConnectInfoBean.
 */
package com.selroza.stock.connect;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.longconn.api.bean.ConnectInfoBean;

public class ConnectAddressRequest extends ApiRequest {
    public ConnectAddressRequest(Context mContext) {
        super(mContext, false, false);
    }

    /**
     * 请求参数
     */
    @Override
    public Object getRequest() {
        return getRequestParams();
    }

    @Override
    public Class<ConnectInfoBean> getParserClass() {
        return ConnectInfoBean.class;
    }

    public String getRequestParams() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "connect/address";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        // HTTPS is not forced for this request.
        return false;
    }
}
