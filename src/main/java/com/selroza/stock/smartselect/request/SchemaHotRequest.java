/*
 * Fetches the hot schemas with a GET to quantization/schema/hot, showing loading, and parses them
 * as SmartHotBean.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartHotBean;

public class SchemaHotRequest extends ApiRequest<SmartHotBean> {

    public SchemaHotRequest(Context context) {
        super(context, true);
    }

    @Override
    public Class<SmartHotBean> getParserClass() {
        return SmartHotBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // The endpoint takes no parameters, so this returns null and getRequest passes that null
        // on to the base class.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/hot";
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
