/*
 * Deletes a saved schema by id with a GET to quantization/schema/delete, showing loading. The
 * reply is parsed as BaseBean, and nothing in this class reads it further.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Description: 删除方案
 */

public class SchemaDeleteRequest extends ApiRequest<BaseBean> {

    private String schemaId;

    public SchemaDeleteRequest(Context context, String schemaId) {
        super(context, true);
        this.schemaId = schemaId;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // The id is concatenated as it is, with no encoding, so a null id becomes "schemaId=null".
        return "schemaId="+schemaId;
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/delete";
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
