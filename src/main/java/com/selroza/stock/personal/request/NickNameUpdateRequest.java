/*
 * Submits a new nickname to userCenter/updateNickName as a GET query and reads the reply as a
 * plain BaseBean; getParserClass is declared with the raw Class type.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

public class NickNameUpdateRequest extends ApiRequest {

    private String nickName;

    public NickNameUpdateRequest(Context context, boolean isShowMsg, String nickName) {
        super(context, isShowMsg);
        this.nickName = nickName;
    }

    @Override
    public Class getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // The nickname is appended as given, so "Tom" becomes "nickName=Tom".
        return "nickName=" + nickName;
    }

    @Override
    public String getServerUrl() {
        return "userCenter/updateNickName";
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
