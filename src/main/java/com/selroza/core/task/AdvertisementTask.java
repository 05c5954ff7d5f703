package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.AdvertisementBean;

/** Asks the adverts of a channel (a page's banner, "info_banner" ...); the caller takes them in onExecSuccess. */
public class AdvertisementTask extends ApiRequest<AdvertisementBean> {

    private final String channelType;

    public AdvertisementTask(Context context, String channelType) {
        super(context, false);
        this.channelType = channelType;
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(AdvertisementBean bean) {
    }

    @Override
    public Class<AdvertisementBean> getParserClass() {
        return AdvertisementBean.class;
    }

    @Override
    public Object getRequest() {
        return "channelType=" + channelType;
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
}
