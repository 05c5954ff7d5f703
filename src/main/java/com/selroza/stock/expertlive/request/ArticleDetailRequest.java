/*
 * Fetches one article, or the draft when no id is given, and turns the response into an
 * ArticleDetailBean whose title and body are restored to readable text. The id chooses both the
 * endpoint and the query, so an empty id sends an empty query to the draft endpoint. parser hands
 * off to parseArticle, which first lets the base class build the bean and then decodes the fields
 * in place.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;
import android.util.Base64;

import com.jd.jr.stock.frame.crypto.CryptoHelper;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.expertlive.bean.ArticleDetailBean;

import java.nio.charset.Charset;

public class ArticleDetailRequest extends ApiRequest {
    private String articleId;

    public ArticleDetailRequest(Context context, String articleId) {
        super(context, true, false);
        this.articleId = articleId;
    }

    @Override
    protected Object parser(String result) {
        return parseArticle(result);
    }

    @Override
    public Class<ArticleDetailBean> getParserClass() {
        return ArticleDetailBean.class;
    }

    @Override
    public Object getRequest() {
        return !StringUtils.isEmpty(articleId) ? String.format("id=%s", articleId) : "";
    }

    @Override
    public String getServerUrl() {
        //如果id为空则是草稿，否则就是正式文章
        return !StringUtils.isEmpty(articleId) ? "article/getDetailArticle" : "article/getDraft";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Each field is restored in two steps: Base64 decoding of its UTF-8 bytes, then
     * CryptoHelper.decrypt on the resulting string. A null bean, null data or an empty field is
     * passed through unchanged, and title and content are handled independently of each other.
     */
    protected ArticleDetailBean parseArticle(String result) {
        ArticleDetailBean article = (ArticleDetailBean) super.parser(result);
        if (article != null && article.data != null && !StringUtils.isEmpty(article.data.contentBase64)) {
            byte[] encrypted = Base64.decode(article.data.contentBase64.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            String content = new String(encrypted, Charset.forName("UTF-8"));
            article.data.content = CryptoHelper.decrypt(content);
        }
        if (article != null && article.data != null && !StringUtils.isEmpty(article.data.title)) {
            byte[] encrypted = Base64.decode(article.data.title.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            String content = new String(encrypted, Charset.forName("UTF-8"));
            article.data.title = CryptoHelper.decrypt(content);
        }
        return article;
    }
}
