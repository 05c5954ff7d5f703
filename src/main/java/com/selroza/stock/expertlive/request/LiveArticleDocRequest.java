/*
 * Fetches the article documents of one package with a GET to article/articles/doc, parsing the
 * reply as LiveArticleBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.LiveArticleBean;

public class LiveArticleDocRequest extends ApiRequest<LiveArticleBean> {

    private String packageId;

    /**
     * isCache is passed straight to the base constructor; the query is built later from packageId
     * alone, for example "packageId=p1".
     */
    public LiveArticleDocRequest(Context context, boolean isCache, String packageId) {
        super(context, isCache);
        this.packageId = packageId;
    }

    @Override
    public Class<LiveArticleBean> getParserClass() {
        return LiveArticleBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("packageId=%s", packageId);
    }

    @Override
    public String getServerUrl() {
        return "article/articles/doc";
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
