/*
 * Describes a GET call to "search/searchStock". The call's query string is built from the keyword,
 * a type, a page and a page size, and the response is parsed into StockSearchBean. The page is
 * always 1 and the page size always 10, since no member changes them after the constructor.
 */
package com.jd.jr.stock.core.search.request;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.jd.jr.stock.frame.task.ApiRequest;

public class StockSearchRequest extends ApiRequest<StockSearchBean> {

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 类型
     */
    private String type;

    /**
     * 页码
     */
    private int page;

    /**
     * page size
     */
    private int pageSize;

    public StockSearchRequest(Context context, boolean isShow, String keyword, String type) {
        super(context, isShow, false);
        this.keyword = keyword;
        this.type = type;
        page = 1;
        pageSize = 10;
    }

    @Override
    public Class<StockSearchBean> getParserClass() {
        return StockSearchBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // An empty or null type is replaced by "0" and written back to the field, so later calls
        // reuse "0".
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        // For example, keyword "600" with a null type gives "inp=600&type=0&page=1&pageSize=10".
        return String.format("inp=%s&type=%s&page=%s&pageSize=%s", keyword, type, page, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "search/searchStock";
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
