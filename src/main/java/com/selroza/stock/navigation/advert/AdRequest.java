/*
 * Describes a GET request for advert data. The base request class sends channelType as a query
 * string to the advert path and parses the reply into AdBean.
 */
package com.selroza.stock.navigation.advert;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.navigation.bean.AdBean;

public class AdRequest extends ApiRequest {

    private String channelType;

    public AdRequest(Context context, String channelType, boolean isCache) {
        super(context, false, false);
        this.channelType = channelType;
    }

    @Override
    public Class<AdBean> getParserClass() {
        return AdBean.class;
    }

    @Override
    public Object getRequest() {
        // A channel value of "splash", for example, becomes channelType=splash.
        return String.format("channelType=%s", channelType);
    }

    @Override
    public String getServerUrl() {
        return "version/advert";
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
