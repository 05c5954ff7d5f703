/*
 * Saves a schema by sending it as a form POST ("post-form") to quantization/schema/save, showing
 * loading, and parses the reply as SmartStockResultBean.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;

import java.util.HashMap;
import java.util.Map;

public class SchemaSaveRequest extends ApiRequest<SmartStockResultBean> {
    private String schema;

    public SchemaSaveRequest(Context context, String schema) {
        super(context, true);
        this.schema = schema;
    }

    @Override
    public Class<SmartStockResultBean> getParserClass() {
        return SmartStockResultBean.class;
    }

    @Override
    public Object getRequest() {
        // The whole schema string goes in a single form field named schema. A new map is built on
        // every call, so the request holds no state other than that string.
        Map<String, String> params = new HashMap<>();
        params.put("schema", schema);
        return params;
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/save";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
