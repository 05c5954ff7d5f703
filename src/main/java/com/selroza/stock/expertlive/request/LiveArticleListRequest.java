/*
 * Fetches one page of a package's articles from article/getArticleListByPage and parses it as
 * LiveArticleBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.LiveArticleBean;

public class LiveArticleListRequest extends ApiRequest<LiveArticleBean> {

    private int pageNum;
    private int pageSize;
    private String packageId;

    public LiveArticleListRequest(Context context, boolean isCache, int pageNum, int pageSize, String packageId) {
        super(context, isCache);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.packageId = packageId;
    }

    @Override
    public Class<LiveArticleBean> getParserClass() {
        return LiveArticleBean.class;
    }

    @Override
    public Object getRequest() {
        // Page number and size go in under the capitalised names PageNum and PageSize; for example
        // package "p1", page 2 with size 20 gives "packageId=p1&PageNum=2&PageSize=20", the ints
        // being formatted through %s.
        return String.format("packageId=%s&PageNum=%s&PageSize=%s", packageId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "article/getArticleListByPage";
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
