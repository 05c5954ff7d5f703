/*
 * Loads one page of messages for a category from message/v2/list via GET and parses it into
 * NewsCenterListBean. parser is overridden to call decodeNewsTitles, which takes the base parser's
 * bean. For the GuPiaoFanKui category only, it then rewrites each item's title and summary through
 * TextDecodeUtils.decode.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.text.TextDecodeUtils;
import com.selroza.stock.personal.bean.NewsCenterListBean;

/**
 * 请求指定分类的消息列表
 */
public class NewsCenterListRequest extends ApiRequest {
    private String category;
    private int pageNum;
    private int pageSize;

    /**
     * Parameters arrive as pageSize then pageNum, so swapping them at a call site would quietly
     * exchange the page and its size.
     */
    public NewsCenterListRequest(Context context, boolean isShowMsg, String category, int userType, int pageSize, int pageNum) {
        super(context, isShowMsg);
        this.category = category;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<NewsCenterListBean> getParserClass() {
        return NewsCenterListBean.class;
    }

    @Override
    public Object getRequest() {
        // Category "A" with pageSize 20 and pageNum 1 gives "category=A&ps=20&p=1".
        return String.format("category=%s&ps=%s&p=%s", category, pageSize, pageNum);
    }

    @Override
    public String getServerUrl() {
        return "message/v2/list";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected Object parser(String data) {
        return decodeNewsTitles(data);
    }

    protected NewsCenterListBean decodeNewsTitles(String data) {
        NewsCenterListBean bean = (NewsCenterListBean) super.parser(data);
        // The category tested is the one this request was built with, not one read from the
        // response, so either every item on the page is decoded or none is.
        if ("GuPiaoFanKui".equals(category) && bean != null && bean.data != null) {
            for (NewsCenterListBean.DataBean item : bean.data) {
                if (item.plainMessage != null) {
                    item.plainMessage.title = TextDecodeUtils.decode(item.plainMessage.title);
                    item.plainMessage.summary = TextDecodeUtils.decode(item.plainMessage.summary);
                }
            }
        }
        return bean;
    }
}
