/*
 * Describes a GET to configuration/advert/read whose only query parameter is the advert id, and
 * parses the reply as a plain BaseBean. The id is fixed at construction, and buildQuery turns it
 * into the query string each time getRequest is called.
 */
package com.selroza.stock.sdk.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 广告
 */
public class AdvertRequest extends ApiRequest<BaseBean> {

    private String advertId;

    public AdvertRequest(Context context, String advertId) {
        super(context, false);
        this.advertId = advertId;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    public String buildQuery() {
        StringBuilder queryString = new StringBuilder();
        // StringBuilder appends a null String as "null". An id of "42" gives "advertId=42", and a
        // null id gives "advertId=null".
        queryString.append("advertId=").append(advertId);
        return queryString.toString();
    }

    @Override
    public String getServerUrl() {
        return "configuration/advert/read";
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
