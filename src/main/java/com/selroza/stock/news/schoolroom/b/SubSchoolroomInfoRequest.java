/*
 * Describes a GET call to "infoNew/qSchoolCatagory" for one category. The response is parsed into
 * SubSchoolroomInfoBean, and HTTPS is not forced. The constructor is protected, limiting creation
 * to this package or subclasses.
 */
package com.selroza.stock.news.schoolroom.b;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.schoolroom.bean.SubSchoolroomInfoBean;

public class SubSchoolroomInfoRequest extends ApiRequest<SubSchoolroomInfoBean> {
    private String catagory;

    protected SubSchoolroomInfoRequest(Context context, boolean isCache, String catagory) {
        super(context, isCache);
        this.catagory = catagory;
    }

    @Override
    public Class<SubSchoolroomInfoBean> getParserClass() {
        return SubSchoolroomInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // The category is inserted as-is, without URL encoding. A null value becomes the text
        // "catagory=null".
        return String.format("catagory=%s", catagory);
    }

    @Override
    public String getServerUrl() {
        return "infoNew/qSchoolCatagory";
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
