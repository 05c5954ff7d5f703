/*
 * Describes a paged GET call to the "stock/info/news/list" endpoint, run by ApiRequest. The
 * constructor takes the stock code, page and page size, and passes the progress flag straight to
 * the superclass. buildQuery joins the three values into the query string. The response is parsed
 * into HKStockNewsBean, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.hk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.hk.bean.HKStockNewsBean;

/**
 * 港股，行情，消息
 */
public class NewsListRequest extends ApiRequest<HKStockNewsBean> {


    private String code;
    private int page;
    private int pageSize;

    public NewsListRequest(Context context, boolean isShowProgress, String code, int page, int pageSize) {
        super(context, isShowProgress);
        this.code = code;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Class<HKStockNewsBean> getParserClass() {
        return HKStockNewsBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // Example: code "X1", page 2, pageSize 20 give "code=X1&p=2&ps=20"; the values are not
        // range-checked or encoded.
        return "code=" + code + "&p=" + page + "&ps=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "stock/info/news/list";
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
