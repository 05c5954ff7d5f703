/*
 * Builds a paged GET whose path is supplied by the caller, so one class serves several list
 * endpoints that all parse into OxListReceiveGetBean. withYearMonth decides whether a month filter
 * is part of the query.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.OxListReceiveGetBean;

/**
 * 收到和赠送以及赠送上周
 */
public class OxListReceiveRequest extends ApiRequest {

    private int pageNum;
    private String yearMonth;
    private String url;
    private boolean withYearMonth;

    public OxListReceiveRequest(Context context, boolean isShowMsg, int pageNum, String url, String yearMonth, boolean withYearMonth) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        this.yearMonth = yearMonth;
        this.url = url;
        this.withYearMonth = withYearMonth;
    }


    @Override
    public Class<OxListReceiveGetBean> getParserClass() {
        return OxListReceiveGetBean.class;
    }

    @Override
    public Object getRequest() {
        // With the flag set, page 3 gives "pageNum=3&yearMonth=" followed by the yearMonth text.
        // Without it only "pageNum=3" is sent, and yearMonth is ignored even when it is non-null.
        if (withYearMonth) {
            return String.format("pageNum=%s&yearMonth=%s", pageNum, yearMonth);
        } else {
            return String.format("pageNum=%s", pageNum);

        }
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
