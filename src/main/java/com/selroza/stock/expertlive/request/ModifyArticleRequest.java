/*
 * Sends an edited article to article/modifyArticle as a form post. The constructor takes the
 * package id from LoginUtils.getHornerName rather than from the caller, and getRequest prepares
 * the body by running ArticleHelper.processContent, encrypting the result, and Base64-encoding
 * both title and content before putting them in a map together with id and lastUpdateNo.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;
import android.util.Base64;

import com.jd.jr.stock.frame.crypto.CryptoHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.helper.ArticleHelper;
import com.selroza.stock.expertlive.bean.PublishArticleResultBean;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述： 更新直播文章
 */
public class ModifyArticleRequest extends ApiRequest<PublishArticleResultBean> {

    private String id;
    private String title;
    private String packageId;
    private String lastUpdateNo;
    private String content;

    public ModifyArticleRequest(Context context, String id, String title, String content, String lastUpdateNo) {
        super(context, true, false);
        this.id = id;
        this.title = title;
        this.packageId = LoginUtils.getHornerName();
        this.content = content;
        this.lastUpdateNo = lastUpdateNo;

    }


    @Override
    public Class<PublishArticleResultBean> getParserClass() {
        return PublishArticleResultBean.class;
    }

    @Override
    public Object getRequest() {
        // The field itself is replaced by the processed and then encrypted text, so once this runs
        // content no longer holds what the caller passed in.
        content = ArticleHelper.processContent(content);
        content = CryptoHelper.encrypt(content);

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Base64.DEFAULT wraps long output with line breaks, and those breaks are kept in the form
        // value.
        params.put("title", Base64.encodeToString(title.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
        params.put("packageId", packageId);
        params.put("content", Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
        params.put("lastUpdateNo", lastUpdateNo);
        return params;
    }

    @Override
    public String getServerUrl() {
        return "article/modifyArticle";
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
