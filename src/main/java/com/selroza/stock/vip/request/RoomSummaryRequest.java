/*
 * Requests a room summary via GET zuhe/room/summary and parses it into RoomSummaryBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomSummaryBean;

/**
 * 聊天室概要
 */
public class RoomSummaryRequest extends ApiRequest {

    private String roomId;


    /**
     * Stores only the room id; the dialog flag is passed through from the caller.
     */
    public RoomSummaryRequest(Context context, boolean isShowDialog
            , String roomId) {
        super(context, isShowDialog, false);
        this.roomId = roomId;
    }

    @Override
    public Class<RoomSummaryBean> getParserClass() {
        return RoomSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        // Example: roomId 7 gives roomId=7. A null id becomes roomId=null, because %s prints null.
        return String.format("roomId=%s",roomId);
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/summary";

    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
