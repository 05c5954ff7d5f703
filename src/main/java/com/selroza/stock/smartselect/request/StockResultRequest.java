/*
 * Runs a stock screen from indicator and range strings by sending them as a form POST to
 * quantization/indicators/stocks, one page at a time, and parses the reply as
 * SmartStockResultBean.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;

import java.util.HashMap;
import java.util.Map;

public class StockResultRequest extends ApiRequest<SmartStockResultBean> {
    private String ranges;
    private String indicators;
    private int pageNo;
    private int pageSize;
    private String orderType;

    /**
     * The argument order is indicators, pageNo, pageSize, orderType, orderBy, ranges, with ranges
     * last, which differs from the order of the fields.
     */
    public StockResultRequest(Context context, boolean isShowLoading, String indicators, int pageNo, int pageSize, String orderType, String orderBy, String ranges) {
        super(context, isShowLoading);
        this.indicators = indicators;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.orderType = orderType;
        this.orderBy = orderBy;
        this.ranges = ranges;
    }

    @Override
    public Class<SmartStockResultBean> getParserClass() {
        return SmartStockResultBean.class;
    }

    @Override
    public Object getRequest() {
        // Indicators and ranges are always put, even when null. Page numbers are turned into
        // strings by concatenation. The order fields are added only when they are not null or
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("indicators", indicators);
        params.put("ranges", ranges);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        if (!TextUtils.isEmpty(orderType)) {
            params.put("orderType", orderType);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderBy", orderBy);
        }
        return params;
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators/stocks";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Declared after the methods, but the constructor sets it and getRequest reads it just like
     * the fields at the top.
     */
    private String orderBy;


}
