/*
 * Form POST to pushMessage/setPushStatus that turns all push messages on or off through a single
 * openAllPush parameter.
 */
package com.selroza.stock.push.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置推送开关
 */

public class SetPushStatusRequest extends ApiRequest<BaseBean> {

    private String openAllPush; //0:关闭，1:开启

    /**
     * The flag is inverted: isCloseAll true sends "0" and false sends "1".
     */
    public SetPushStatusRequest(Context context, boolean isCloseAll) {
        super(context, false, false);
        openAllPush = isCloseAll ? "0" : "1";
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    /**
     * Builds a new map on each call, holding only openAllPush, which serves as the form body for
     * the post-form request type.
     */
    @Override
    public Object getRequest() {
        Map<String, String> topParams = new HashMap<String, String>();
        topParams.put("openAllPush", openAllPush);
        return topParams;
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/setPushStatus";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

}
