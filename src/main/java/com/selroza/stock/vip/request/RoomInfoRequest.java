/*
 * Requests a room card via GET zuhe/room/vipRoomCard and parses it into RoomInfoBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomInfoBean;

/**
 * 群信息
 */
public class RoomInfoRequest extends ApiRequest {


    private String roomId;


    /**
     * Only the room id is stored, and it is read when getRequest builds the query.
     */
    public RoomInfoRequest(Context context, boolean isShowDialog
            , String roomId) {
        super(context, isShowDialog, false);
        this.roomId = roomId;
    }

    @Override
    public Class<RoomInfoBean> getParserClass() {
        return RoomInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // With %s, String.format renders a null roomId as the text null. Example: roomId 7 gives
        // roomId=7.
        return String.format("roomId=%s",roomId);
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/vipRoomCard";

    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
