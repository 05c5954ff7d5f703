package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Sets the messages of one category to read, as MessageReadRequest does; its callers take the answer as an Object.
 */
public class MessageStatusTask extends ApiRequest {

    private final String category;

    public MessageStatusTask(Context context, String category) {
        super(context, false);
        this.category = category;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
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
