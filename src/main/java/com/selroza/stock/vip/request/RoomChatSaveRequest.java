/*
 * Sends one chat message to zuhe/room/chat/save using GET; the message has text, image, an item
 * reference and mentioned pins. The reply is parsed into RoomChatBean and passed through
 * ChatTextFormatter, as the next and previous requests do.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.codec.ContentCodec;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.chat.ChatTextFormatter;

public class RoomChatSaveRequest extends ApiRequest {


    private String roomId;
    private String content;
    private String image;
    private String item;
    private String role;
    private String atPins;





    /**
     * Image comes before content in the parameter list, unlike the field order. The dialog flag is
     * always false here.
     */
    public RoomChatSaveRequest(Context context
            , String roomId, String image, String content, String item, String role, String atPins) {
        super(context, false, false);
        this.roomId = roomId;
        // Content is encoded once in the constructor, so getRequest sends the encoded form without
        // encoding again. Every other field is sent as given.
        this.content = ContentCodec.encode(content);
        this.image = image;
        this.item = item;
        this.role = role;
        this.atPins = atPins;
    }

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

        // Example: roomId 7, content encoded as E, empty image, item 100, atPins p1 and role R
        // give roomId=7&content=E&image=&item=100&atPins=p1&role=R. A null field appears as null.
        StringBuilder builder = new StringBuilder();
        builder.append("roomId=").append(roomId);
        builder.append("&content=").append(content);
        builder.append("&image=").append(image);
        builder.append("&item=").append(item);
        builder.append("&atPins=").append(atPins);
        builder.append("&role=").append(role);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/chat/save";
    }

    /**
     * The cast assumes the superclass parser returns a RoomChatBean, as declared by
     * getParserClass. Formatting happens before the bean reaches the caller.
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
