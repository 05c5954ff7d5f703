/*
 * Asks zuhe/room/myRooms for a list of VIP rooms, parsed into MyVipRoomsBean. The only parameter
 * is a flag that picks the user's own purchases or another user's rooms.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyVipRoomsBean;

/**
 * The VIP rooms the user bought, or that an expert runs when another user's page is shown.
 */
public class MyVipRoomsRequest extends ApiRequest {

    private final boolean isOtherUserPage;

    public MyVipRoomsRequest(Context context, boolean isShowProgress, boolean isOtherUserPage) {
        super(context, isShowProgress);
        this.isOtherUserPage = isOtherUserPage;
    }

    @Override
    public Class<MyVipRoomsBean> getParserClass() {
        return MyVipRoomsBean.class;
    }

    @Override
    public Object getRequest() {
        // The flag is written as "other=true" or "other=false". No paging is sent, so the list
        // comes in one answer.
        return "other=" + isOtherUserPage;
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/myRooms";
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
