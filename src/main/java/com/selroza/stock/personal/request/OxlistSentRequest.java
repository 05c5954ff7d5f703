/*
 * Issues a paged GET to a caller-chosen path and parses the reply into OxlistSentBean; only the
 * page number is sent.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.OxlistSentBean;

public class OxlistSentRequest extends ApiRequest {

    private int pageNum;
    private String url;

    public OxlistSentRequest(Context context, boolean isShowMsg, int pageNum, String url) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        // getServerUrl returns this url verbatim, so the caller alone decides the endpoint; page 4
        // is then sent as "pageNum=4".
        this.url = url;
    }

    @Override
    public Class<OxlistSentBean> getParserClass() {
        return OxlistSentBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("pageNum=%s", pageNum);
    }

    @Override
    public String getServerUrl() {
        return url;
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
