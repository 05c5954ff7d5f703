/*
 * Saves an article either as a draft or as a published article, chosen by isDraft, through a form
 * post. Like the edit request, it takes the package id from LoginUtils.getHornerName, and
 * getRequest processes and encrypts the content before Base64-encoding title and content into the
 * form map.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;
import android.util.Base64;

import com.jd.jr.stock.frame.crypto.CryptoHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.expertlive.helper.ArticleHelper;
import com.selroza.stock.expertlive.bean.PublishArticleResultBean;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述： 保存草稿或发布文章
 */
public class SaveArticleRequest extends ApiRequest<PublishArticleResultBean> {

    private String id;
    private String title;
    private String packageId;
    private String content;
    private boolean isDraft;

    public SaveArticleRequest(Context context, String id, String title, String content, boolean isDraft) {
        super(context, true, false);
        this.id = id;
        this.title = title;
        this.packageId = LoginUtils.getHornerName();
        this.content = content;
        this.isDraft = isDraft;
    }


    @Override
    public Class<PublishArticleResultBean> getParserClass() {
        return PublishArticleResultBean.class;
    }

    @Override
    public Object getRequest() {
        // content is overwritten with its processed, encrypted form, so the field no longer holds
        // the caller's text once the body has been built.
        content = ArticleHelper.processContent(content);
        content = CryptoHelper.encrypt(content);

        Map<String, String> params = new HashMap<>();
        // Empty values are sent as empty strings rather than left out: a missing id becomes "",
        // and an empty title or content is sent as "" instead of being encoded.
        params.put("id", StringUtils.defaultIfEmpty(id, ""));
        params.put("title", StringUtils.isEmpty(title) ? "" : Base64.encodeToString(title.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
        params.put("packageId", packageId);
        params.put("content", StringUtils.isEmpty(content) ? "" : Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
        return params;
    }

    @Override
    public String getServerUrl() {
        return isDraft ? "article/saveDraft" : "article/publishArticle";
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
