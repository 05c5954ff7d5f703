/*
 * Fetches payment parameters from a caller-supplied address instead of a path relative to the
 * usual server. Module, operation and pay type become the query, and the reply is parsed as
 * ExpertCashPayParamBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertCashPayParamBean;

public class ExpertCashPayParamRequest extends ApiRequest<ExpertCashPayParamBean> {

    private String module;
    private String operation;
    private String payType;
    private String fullUrl;

    public ExpertCashPayParamRequest(Context context, String module, String operation, String payType, String fullUrl) {
        super(context, true);
        this.module = module;
        this.operation = operation;
        this.payType = payType;
        this.fullUrl = fullUrl;
    }

    @Override
    public Class<ExpertCashPayParamBean> getParserClass() {
        return ExpertCashPayParamBean.class;
    }

    @Override
    public Object getRequest() {
        // Builds the query in a fixed order; for example module "a", operation "b" and type "c"
        // give "m=a&op=b&tp=c". Values are appended as given, without encoding.
        StringBuilder builder = new StringBuilder();
        builder.append("m=").append(module);
        builder.append("&op=").append(operation);
        builder.append("&tp=").append(payType);
        return builder.toString();
    }

    @Override
    public String getServerUrl() {
        // Left empty; the address comes from the getFullServerUrl override below, which returns
        // the fullUrl passed to the constructor.
        return "";
    }

    @Override
    protected String getFullServerUrl() {
        return fullUrl;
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
