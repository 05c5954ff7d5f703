/*
 * Asks the server to delete one article by id with a GET to article/deleteArticle, parsing the
 * reply as LiveDeleteArticleBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.LiveDeleteArticleBean;

public class DeleteArticleRequest extends ApiRequest<LiveDeleteArticleBean> {

    private String id;

    /**
     * isCache is handed straight to the base constructor; this class adds no behaviour of its own
     * for it, and the query is built later from the id alone.
     */
    public DeleteArticleRequest(Context context, boolean isCache, String id) {
        super(context, isCache);
        this.id = id;
    }

    @Override
    public Class<LiveDeleteArticleBean> getParserClass() {
        return LiveDeleteArticleBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("id=%s", id);
    }

    @Override
    public String getServerUrl() {
        return "article/deleteArticle";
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
