/*
 * Requests version/funcs as a form post with no fields and parses the reply into VersionFuncsBean.
 * It is the one request in this package that gives ApiRequest its bean type as a type parameter.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * <p>描述：版本功能接口请求。</p>
 */
public class VersionFuncsRequest extends ApiRequest<VersionFuncsBean> {
    private Context context;

    public VersionFuncsRequest(Context context, boolean isShowMsg) {
        // Uses the three-argument base constructor with false as its last argument, as
        // UploadHeaderImgRequest does.
        super(context, isShowMsg, false);
        this.context = context;
    }

    @Override
    public Class<VersionFuncsBean> getParserClass() {
        return VersionFuncsBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "version/funcs";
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
