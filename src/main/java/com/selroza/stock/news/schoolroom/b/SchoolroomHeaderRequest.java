/*
 * Describes a GET call to the relative path "infoNew/qSchoolCatagorys" with no request parameters
 * of its own. The response is parsed into SchoolroomHeaderBean, and HTTPS is not forced. The
 * constructor is protected, so instances come from this package or from subclasses.
 */
package com.selroza.stock.news.schoolroom.b;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.schoolroom.bean.SchoolroomHeaderBean;

public class SchoolroomHeaderRequest extends ApiRequest<SchoolroomHeaderBean> {
    protected SchoolroomHeaderRequest(Context context, boolean isCache) {
        super(context, isCache);
    }

    @Override
    public Class<SchoolroomHeaderBean> getParserClass() {
        return SchoolroomHeaderBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "infoNew/qSchoolCatagorys";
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
