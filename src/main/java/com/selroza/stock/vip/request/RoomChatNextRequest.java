/*
 * Fetches chat messages that follow a given item via GET zuhe/room/chat/next. Parsing is
 * overridden so the RoomChatBean passes through ChatTextFormatter before callers see it. The class
 * extends the raw ApiRequest, which is why the parsed result must be cast.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.chat.ChatTextFormatter;

// 获取后续聊天消息
public class RoomChatNextRequest extends ApiRequest {

    private String roomId; // 聊天室 id
    private String item; // 拉取某条 msg 后的消息列表
    private String role;


    public RoomChatNextRequest(Context context, boolean isShowDialog
            , String roomId, String item, String role) {
        super(context, isShowDialog, false);
        this.roomId = roomId;
        this.item = item;
        this.role = role;
    }

    /**
     * Replaces the default parsing so every response goes through parseRoomChat.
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
        // Example: roomId 7, item 100 and role R give roomId=7&item=100&role=R.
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
        return "zuhe/room/chat/next";
    }

    /**
     * Relies on the superclass parser producing a RoomChatBean, matching getParserClass; otherwise
     * the cast throws. Formatting runs after parsing, so the returned bean is already formatted.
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
