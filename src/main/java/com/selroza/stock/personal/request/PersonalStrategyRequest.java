/*
 * Requests a page from messageCenter/categoryList via GET and parses it into PersonalStrategyBean.
 * getRequest delegates to the public getPageQuery, so any code reading that query gets exactly the
 * text that is sent.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.PersonalStrategyBean;

/**
 * 请求指定分类的消息列表
 */
public class PersonalStrategyRequest extends ApiRequest {
    private int pageNum;
    private int pageSize;

    public PersonalStrategyRequest(Context context, boolean isShowMsg, int pageNum, int pageSize) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<PersonalStrategyBean> getParserClass() {
        return PersonalStrategyBean.class;
    }

    @Override
    public Object getRequest() {
        return getPageQuery();
    }

    public String getPageQuery() {
        // pageNum 2 and pageSize 10 give "pageNum=2&pageSize=10".
        return "pageNum=" + pageNum +"&pageSize="+pageSize;
    }

    @Override
    public String getServerUrl() {
        return "messageCenter/categoryList";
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
