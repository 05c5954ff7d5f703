/*
 * Describes a GET request for an industry's stocks, parsed into IndustryStockBean. The caller
 * chooses the sort through orderBy and whether progress shows, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.industry.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.industry.bean.IndustryStockBean;

/**
 * 行业个股：一个行业（详情 code）的成份股，按 orderBy（"字段 asc|desc"）排序
 */
public class IndustryStockRequest extends ApiRequest {
    private String code;
    private String orderBy;

    public IndustryStockRequest(Context context, boolean showProgress, String code, String orderBy) {
        super(context, showProgress);
        this.code = code;
        this.orderBy = orderBy;
    }

    @Override
    public Class getParserClass() {
        return IndustryStockBean.class;
    }

    @Override
    public Object getRequest() {
        // Nulls become empty values. Code "C" with orderBy "changeRange desc" gives
        // "code=C&orderBy=changeRange desc".
        return "code=" + (code == null ? "" : code) + "&orderBy=" + (orderBy == null ? "" : orderBy);
    }

    @Override
    public String getServerUrl() {
        return "market/industry/stocks";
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
