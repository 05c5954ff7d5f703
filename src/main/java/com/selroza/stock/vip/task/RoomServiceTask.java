/*
 * Describes a GET request to "zuhe/room/services" for one room, with roomId as the request string.
 * The base ApiRequest parses the reply into RoomServiceBean. A successful result reaches
 * onExecSuccess, which passes it to onSuccess; onSuccess is empty here so callers can override it.
 * cancelTask forwards to the base cancel and returns its result.
 */
package com.selroza.stock.vip.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomServiceBean;

/**
 * The service terms (skus with their prices), contracts and provider of one VIP room.
 */
public class RoomServiceTask extends ApiRequest<RoomServiceBean> {

    private final String roomId;

    public RoomServiceTask(Context context, String roomId) {
        super(context, true);
        this.roomId = roomId;
    }

    @Override
    public Class<RoomServiceBean> getParserClass() {
        return RoomServiceBean.class;
    }

    @Override
    public Object getRequest() {
        // The id is joined as it stands: "42" gives "roomId=42".
        return "roomId=" + roomId;
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/services";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected void onExecSuccess(RoomServiceBean result) {
        onSuccess(result);
    }

    /**
     * Override this to receive the parsed result; the default does nothing.
     */
    public void onSuccess(RoomServiceBean result) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
