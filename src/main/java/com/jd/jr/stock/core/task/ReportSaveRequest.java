/*
 * Calls "report/save" with GET, passing a source type, a source id and a report type as query
 * parameters, and parses the reply as BaseBean.
 */
package com.jd.jr.stock.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

public class ReportSaveRequest extends ApiRequest<BaseBean> {

    private String srcType;

    private String srcId;

    private String reportType;

    public ReportSaveRequest(Context context, String srcType, String srcId, String reportType) {
        super(context, true, false);
        this.srcType = srcType;
        this.srcId = srcId;
        this.reportType = reportType;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // This string starts with "&". For example, srcType "a", srcId "7" and reportType "2" give
        // "&srcType=a&srcId=7&reportType=2".
        return String.format("&srcType=%s&srcId=%s&reportType=%s", srcType, srcId, reportType);
    }

    @Override
    public String getServerUrl() {
        return "report/save";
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
