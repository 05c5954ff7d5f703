/*
 * Requests the room list via GET zuhe/room/rooms and parses it into RoomListBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomListBean;

/**
 * 聊天室列表
 */
public class RoomListRequest extends ApiRequest {


    public RoomListRequest(Context context, boolean isShowDialog
    ) {
        // Uses the two-argument superclass constructor, unlike the other room requests here.
        super(context, isShowDialog);
    }

    @Override
    public Class<RoomListBean> getParserClass() {
        return RoomListBean.class;
    }

    @Override
    public Object getRequest() {

        // Returns null because this request sends no parameters.
        return null;
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/rooms";
    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
