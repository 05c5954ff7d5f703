/*
 * Fetches the settings list from use/getSet as a form post with no fields and parses it into
 * UseSetBean. It is the only request in this package that overrides isSaveCache, and it returns
 * true.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.UseSetBean;

/**
 * @description: 获取个人中心消息设置列表请求
 */
public class UseSetRequest extends ApiRequest {
    public UseSetRequest(Context context, boolean isShowMsg) {
        super(context, isShowMsg);
    }

    @Override
    public Class<UseSetBean> getParserClass() {
        return UseSetBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "use/getSet";
    }

    @Override
    public String getRequestType() {
        // Uses post-form like SetUseRequest, which writes to use/set, but here the form is empty
        // because getRequest returns null.
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected boolean isSaveCache() {
        return true;
    }
}
