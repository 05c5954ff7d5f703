/*
 * Looks up room contacts that match a keyword via GET v2/search/at, parsing the list into
 * VipRoomContactsBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.VipRoomContactsBean;

/**
 * 获取可被@的用户名
 */
public class VipRoomContactsRequest extends ApiRequest {


    private String vipRoomId; // 聊天室 id
    private String keyWords;


    /**
     * Both values are stored unchanged, and they are read only when the query is built.
     */
    public VipRoomContactsRequest(Context context, boolean isShowDialog
            , String vipRoomId, String keyWords) {
        super(context, isShowDialog, false);
        this.vipRoomId = vipRoomId;
        this.keyWords = keyWords;
    }

    @Override
    public Class<VipRoomContactsBean> getParserClass() {
        return VipRoomContactsBean.class;
    }

    @Override
    public Object getRequest() {

        // The parameter is named vipRoomId here, not roomId as in the room requests. Example:
        // vipRoomId 7 and keyWords ab give vipRoomId=7&keyWords=ab. A null keyword is sent as the
        // text null.
        StringBuilder builder = new StringBuilder();
        builder.append("vipRoomId=").append(vipRoomId);
        builder.append("&keyWords=").append(keyWords);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "v2/search/at";

    }


    @Override
    public boolean isForceHttps() {
        return false;
    }


}
