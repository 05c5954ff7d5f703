/*
 * Loads one page of discussion topics from the by-pin endpoint, sending code, key, page size and
 * page number as a GET query. After the base parser builds a DiscussionLoadBean, parseBean decodes
 * each topic's text and each inline reply with ContentCodec in place. This is the same
 * post-processing DiscussionLoadRequest applies.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.frame.codec.ContentCodec;
import com.selroza.stock.find.bean.DiscussionLoadBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 获取讨论区内容
 */

public class PinDiscussionLoadRequest extends ApiRequest {


    /**
     * 每页几条数据
     */
    private int pageSize;

    /**
     * 第几页
     */
    private int pageNum;

    /**
     * 股票代码
     */
    private String code;

    private String key;

    public PinDiscussionLoadRequest(Context context, boolean showLoading, String code, String key, int pageSize, int pageNum) {
        super(context, showLoading);
        this.code = code;
        this.key = key;
        this.pageSize = pageSize;
        this.pageNum = pageNum;

    }

    @Override
    public Class<DiscussionLoadBean> getParserClass() {
        return DiscussionLoadBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    /**
     * Routes every response through parseBean, so callers never see encoded text.
     */
    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    @Override
    public String getServerUrl() {
        return "discuss/loadDiscussionByPin.html";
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
     * Example: code "X", key "k", size 10 and page 1 give "code=X&key=k&pageSize=10&pageNum=1";
     * null strings print as "null".
     */
    public String buildParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("code=").append(code).append("&key=").append(key).append("&pageSize=").append(pageSize).append("&pageNum=").append(pageNum);
        return builder.toString();
    }

    /**
     * Stops at the first null among bean, data and the topic list, and returns what was parsed.
     * Topics with no reply list have only their own text decoded.
     */
    protected DiscussionLoadBean parseBean(String responseString) {
        DiscussionLoadBean bean = (DiscussionLoadBean) super.parser(responseString);
        if (bean != null && bean.data != null && bean.data.datas != null) {
            for (DiscussionBean b : bean.data.datas) {
                b.topicContent = ContentCodec.decode(b.topicContent);
                if (b.discussionVoList != null) {
                    for (DiscussionReplyBean r : b.discussionVoList) {
                        r.content = ContentCodec.decode(r.content);
                    }
                }
            }
        }
        return bean;
    }
}
