/*
 * Fetches one article's record by id with a GET to "article/getArticle". The reply is parsed into
 * ObtainNrPinByArticleBean, whose data gives the pin, packageId and comment flag tied to that
 * article.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.ObtainNrPinByArticleBean;

/**
 * 获取文章详情数据
 */
public class ExpertPinTask extends ApiRequest<ObtainNrPinByArticleBean> {

    private String articleId;

    public ExpertPinTask(Context context, String articleId) {
        super(context, false, false);
        this.articleId = articleId;
    }

    @Override
    public Class<ObtainNrPinByArticleBean> getParserClass() {
        return ObtainNrPinByArticleBean.class;
    }

    @Override
    public Object getRequest() {
        // Builds the query "id=<articleId>". A null articleId is written as the text "null" by
        // String.format.
        return String.format("id=%s", articleId);
    }

    @Override
    public String getServerUrl() {
        return "article/getArticle";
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
