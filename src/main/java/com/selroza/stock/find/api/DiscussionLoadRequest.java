/*
 * Loads one page of discussion topics for a stock code with a GET query of code, key, page size
 * and page number. After the base parser builds a DiscussionLoadBean, parseBean decodes each
 * topic's text and each of its inline replies with ContentCodec. Callers therefore see plain text.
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

public class DiscussionLoadRequest extends ApiRequest {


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

    public DiscussionLoadRequest(Context context, boolean showLoading, String code, String key, int pageSize, int pageNum) {
        super(context, showLoading);
        this.code = code;
        this.key = key;
        this.pageSize = pageSize;
        this.pageNum = pageNum;

    }

    /**
     * First-page shortcut: key "5", five items, page 1, and no loading indicator. It passes false
     * as the base constructor's third argument, which the other constructor does not pass.
     */
    public DiscussionLoadRequest(Context context, String code) {
        super(context, false, false);
        this.code = code;
        this.key = "5";
        this.pageSize = 5;
        this.pageNum = 1;
    }

    @Override
    public Class<DiscussionLoadBean> getParserClass() {
        return DiscussionLoadBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    @Override
    public String getServerUrl() {
        return "discuss/loadDiscussion.html";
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
     * With the short constructor and code "X", this yields "code=X&key=5&pageSize=5&pageNum=1".
     */
    public String buildParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("code=").append(code).append("&key=").append(key).append("&pageSize=").append(pageSize).append("&pageNum=").append(pageNum);
        return builder.toString();
    }

    /**
     * Decoding is done in place on the parsed beans. A null bean, data or topic list returns the
     * bean untouched, and a topic without a reply list has only its own text decoded.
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
