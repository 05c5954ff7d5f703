/*
 * Lists the stocks chosen by a schema, page by page, with a GET to quantization/schema/stocks and
 * optional ordering parameters, parsed as SmartStockResultBean. The constructor takes pageNo
 * before pageSize, but the query sends pageSize first.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;

/**
 * Description: 方案的股票列表
 */

public class SchemaStocksRequest extends ApiRequest<SmartStockResultBean> {
    private String schema;
    private int pageNo;
    private int pageSize;
    private String orderType;
    private String orderBy;
    public SchemaStocksRequest(Context context, boolean isShowLoading, String schema, int pageNo, int pageSize, String orderType, String orderBy) {
        super(context, isShowLoading);
        this.schema = schema;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.orderType = orderType;
        this.orderBy = orderBy;
    }

    @Override
    public Class<SmartStockResultBean> getParserClass() {
        return SmartStockResultBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    /**
     * Always sends schema, pageSize and pageNo. It adds orderType and orderBy only when
     * TextUtils.isEmpty is false, that is, when they are neither null nor "". For example, schema
     * S, size 20, page 1, orderType a and a null orderBy give
     * schema=S&pageSize=20&pageNo=1&orderType=a. No value is encoded.
     */
    public String buildQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append("schema=")
                .append(schema)
                .append("&pageSize=")
                .append(pageSize)
                .append("&pageNo=")
                .append(pageNo);
        if (!TextUtils.isEmpty(orderType)){
            builder.append("&orderType=").append(orderType);
        }
        if (!TextUtils.isEmpty(orderBy)){
            builder.append("&orderBy=").append(orderBy);
        }
        return builder.toString();
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/stocks";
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
