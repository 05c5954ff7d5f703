/*
 * Loads the detail of one saved schema by id with a GET to quantization/schema/detail, showing
 * loading. Parser is not overridden, so the result is whatever the base class builds as
 * SmartStockViewBean.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartStockViewBean;

/**
 * Description: 获取详情
 */

public class SchemaDetailRequest extends ApiRequest<SmartStockViewBean> {
    private String schemaId;

    public SchemaDetailRequest(Context context, String schemaId) {
        super(context, true);
        this.schemaId = schemaId;
    }

    @Override
    public Class<SmartStockViewBean> getParserClass() {
        return SmartStockViewBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // Uses the same query shape as the delete request, with the id unencoded.
        return "schemaId="+schemaId;
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/detail";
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
