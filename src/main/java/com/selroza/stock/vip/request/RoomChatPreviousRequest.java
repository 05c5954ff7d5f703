/*
 * Fetches older chat history before a given item via GET zuhe/room/chat/previous. It parses into
 * RoomChatBean and runs ChatTextFormatter on the result before returning it. The query has the
 * same shape as the next-messages request; only the path differs.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.chat.ChatTextFormatter;

// 获取对话历史信息
public class RoomChatPreviousRequest extends ApiRequest {


    private String roomId; // 聊天室 id
    private String item; // 拉取该条 msg 之前的消息历史列表
    private String role;



    public RoomChatPreviousRequest(Context context, boolean isShowDialog
            , String roomId, String item, String role) {
        super(context, isShowDialog, false);
        this.roomId = roomId;
        this.item = item;
        this.role = role;
    }

    /**
     * Routes every response through parseRoomChat instead of the default parser.
     */
    @Override
    protected Object parser(String json) {
        return parseRoomChat(json);
    }

    @Override
    public Class<RoomChatBean> getParserClass() {
        return RoomChatBean.class;
    }

    @Override
    public Object getRequest() {

        // Example: roomId 7, item 100 and role R give roomId=7&item=100&role=R. A null item is
        // appended as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("roomId=").append(roomId);
        builder.append("&item=").append(item);
        builder.append("&role=").append(role);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/chat/previous";

    }

    /**
     * The cast depends on the superclass parser returning the RoomChatBean named by
     * getParserClass. The formatter is applied to that bean before it is returned.
     */
    protected RoomChatBean parseRoomChat(String response) {
        RoomChatBean data = (RoomChatBean) super.parser(response);
        ChatTextFormatter.formatRoomChat(data);
        return data;
    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
