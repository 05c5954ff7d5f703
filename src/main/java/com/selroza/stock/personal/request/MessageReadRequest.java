/*
 * Reports a message category to message/v2/read with a GET and reads the reply as a plain
 * BaseBean. The base flag is fixed to false rather than taken from the caller.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

public class MessageReadRequest extends ApiRequest {
    private String category;

    public MessageReadRequest(Context context, String category) {
        super(context, false);
        this.category = category;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // Category "A" gives "category=A"; a null category gives "category=null".
        return "category=" + category;
    }

    @Override
    public String getServerUrl() {
        return "message/v2/read";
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
