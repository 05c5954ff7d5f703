/*
 * Asks zuhe/room/live/status for the live room state of one package and parses the reply as
 * LiveRoomStatusBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;

public class LiveRoomStatusRequest extends ApiRequest<LiveRoomStatusBean> {

    private String packageId;

    public LiveRoomStatusRequest(Context context, boolean isCache, String packageId) {
        // isCache comes from the caller, while the base constructor's third argument is fixed to
        // false.
        super(context, isCache, false);
        this.packageId = packageId;
    }

    @Override
    public Class<LiveRoomStatusBean> getParserClass() {
        return LiveRoomStatusBean.class;
    }

    @Override
    public Object getRequest() {
        // Only the package id is sent, for example "packageId=p1".
        return String.format("packageId=%s", packageId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/live/status";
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
