/*
 * Fetches advertisement data for one channel with a GET to the advert endpoint and parses the
 * reply into AdvertisementBean. The channel type is the only per-request value: it fills the query
 * string and also serves as the cache remark, since caching is switched on.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.AdvertisementBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 获取广告信息
 */
public class AdvertisementRequest extends ApiRequest<AdvertisementBean> {

    private String channelType;

    public AdvertisementRequest(Context context, boolean showLoading, String channelType) {
        super(context, showLoading);
        this.channelType = channelType;
    }

    /**
     * Same as the other constructor, with the loading indicator turned off.
     */
    public AdvertisementRequest(Context context, String channelType) {
        super(context, false);
        this.channelType = channelType;
    }

    @Override
    public Class<AdvertisementBean> getParserClass() {
        return AdvertisementBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    public String getServerUrl() {
        return "activity/advert";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Example: channelType "home" gives "channelType=home"; a null channelType is appended as the
     * text "null".
     */
    public String buildParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("channelType=").append(this.channelType);
        return builder.toString();
    }

    @Override
    protected boolean isSaveCache() {
        return true;
    }

    /**
     * Returns channelType as the cache remark, so a cached reply is labelled with the channel it
     * was fetched for.
     */
    @Override
    protected String getCacheRemarkName() {
        return channelType;
    }
}
