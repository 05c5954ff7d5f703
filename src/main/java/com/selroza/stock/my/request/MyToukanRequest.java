/*
 * Asks toukan/myToukan for one page of the user's unlocked paid articles, parsed into
 * MyToukanBean, with only paging in the query.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyToukanBean;

/**
 * The paid articles the user has unlocked, one page.
 */
public class MyToukanRequest extends ApiRequest {

    private final int pageNum;
    private final int pageSize;

    public MyToukanRequest(Context context, boolean isShowProgress, int pageNum, int pageSize) {
        super(context, isShowProgress);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<MyToukanBean> getParserClass() {
        return MyToukanBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, page 2 and size 20 give "pageNum=2&pageSize=20". The caller decides which
        // page to ask for.
        return "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "toukan/myToukan";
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
