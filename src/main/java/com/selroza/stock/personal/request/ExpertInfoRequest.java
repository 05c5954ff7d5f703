/*
 * Describes a paged GET call to messageCenter/v2/getExpertInfo whose reply is parsed into
 * ActionBean. The page number and size are fixed at construction. getPageQuery turns them into the
 * query, and getRequest delegates to it, so both always produce the same string.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.ActionBean;

public class ExpertInfoRequest extends ApiRequest {
    private int pageNum;
    private int pageSize;

    public ExpertInfoRequest(Context context, boolean isShowMsg, int pageNum, int pageSize) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<ActionBean> getParserClass() {
        return ActionBean.class;
    }

    @Override
    public Object getRequest() {
        return getPageQuery();
    }

    public String getPageQuery() {
        // For pageNum 1 and pageSize 20 this gives "pageNum=1&pageSize=20".
        return "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "messageCenter/v2/getExpertInfo";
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
