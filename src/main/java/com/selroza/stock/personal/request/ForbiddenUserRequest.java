/*
 * Requests one page from zuhe/live/forbidden/list via GET and parses the reply into
 * ForbiddenUserBean. The package id is read from UserInfoManager at construction and sent along
 * with the page values.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.ForbiddenUserBean;

public class ForbiddenUserRequest extends ApiRequest {
    private int pageNum;
    private int pageSize;
    private String packageId;

    public ForbiddenUserRequest(Context context, boolean isShowMsg, int pageNum, int pageSize) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        // Captured once when the request is built, so a later change in UserInfoManager does not
        // affect this instance.
        this.packageId = UserInfoManager.getInstance().getHornerName();
    }

    @Override
    public Class<ForbiddenUserBean> getParserClass() {
        return ForbiddenUserBean.class;
    }

    @Override
    public Object getRequest() {
        // The wire keys are shortened to p for the page number and ps for the page size, so page 2
        // of size 20 gives "packageId=<id>&p=2&ps=20".
        return String.format("packageId=%s&p=%s&ps=%s",
                packageId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/forbidden/list";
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
