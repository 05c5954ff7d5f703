/*
 * Checks the user's permission for one room via GET zuhe/room/permission, parsing the reply into
 * RoomPermissionBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomPermissionBean;

/**
 * 群权限
 */
public class RoomPermissionRequest extends ApiRequest<RoomPermissionBean> {


    private String roomId;

    /**
     * The dialog flag is always true here, so callers cannot turn it off.
     */
    public RoomPermissionRequest(Context context
            , String roomId) {
        super(context, true, false);
        this.roomId = roomId;
    }


    @Override
    public Class<RoomPermissionBean> getParserClass() {
        return RoomPermissionBean.class;
    }

    @Override
    public Object getRequest() {
        // Example: roomId 7 gives roomId=7; a null id gives roomId=null.
        StringBuilder builder = new StringBuilder();
        builder.append("roomId=").append(roomId);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/permission";
    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
