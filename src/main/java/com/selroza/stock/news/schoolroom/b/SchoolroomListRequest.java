/*
 * Describes a paged GET call to "infoNew/qSchoolList". The response is parsed into
 * SchoolroomListBean, and HTTPS is not forced.
 */
package com.selroza.stock.news.schoolroom.b;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.schoolroom.bean.SchoolroomListBean;

public class SchoolroomListRequest extends ApiRequest<SchoolroomListBean> {
    private int pageSize;
    private int pageNum;

    public SchoolroomListRequest(Context context, boolean isCache, int pageSize, int pageNum) {
        super(context, isCache);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<SchoolroomListBean> getParserClass() {
        return SchoolroomListBean.class;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Object getRequest() {
        // Builds the query from the constructor values. For example, pageSize 20 and pageNum 1
        // give "pageSize=20&pageNum=1". The lint suppression covers the locale-less String.format.
        return String.format("pageSize=%d&pageNum=%d", this.pageSize, this.pageNum);
    }

    @Override
    public String getServerUrl() {
        return "infoNew/qSchoolList";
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
