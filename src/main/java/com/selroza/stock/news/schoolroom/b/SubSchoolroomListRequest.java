/*
 * Describes a paged GET call to the same "infoNew/qSchoolList" path as SchoolroomListRequest,
 * narrowed by a catalog value. The response is parsed into SubSchoolroomListBean.
 */
package com.selroza.stock.news.schoolroom.b;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.schoolroom.bean.SubSchoolroomListBean;

public class SubSchoolroomListRequest extends ApiRequest<SubSchoolroomListBean> {
    private String catalog;
    private int pageSize;
    private int pageNum;

    public SubSchoolroomListRequest(Context context, boolean isCache, String catalog, int pageSize, int pageNum) {
        super(context, isCache);
        this.catalog = catalog;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<SubSchoolroomListBean> getParserClass() {
        return SubSchoolroomListBean.class;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Object getRequest() {
        // For example, catalog "a", pageSize 20 and pageNum 2 give
        // "catalog=a&pageSize=20&pageNum=2". The catalog value is not URL-encoded, and null prints
        // as "null".
        return String.format("catalog=%s&pageSize=%d&pageNum=%d", this.catalog, this.pageSize, this.pageNum);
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
