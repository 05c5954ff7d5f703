/*
 * Saves a sort choice by calling "v2/follow/sort/save" with GET and a response parsed only as
 * BaseBean. The single query parameter is named according to sortType and carries sortValue.
 */
package com.jd.jr.stock.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * @Description: 自选排序
 */
public class FollowSortSaveRequest extends ApiRequest<BaseBean> {

    private String sortType;
    private String sortValue;

    public FollowSortSaveRequest(Context context, boolean isShow, String sortType, String sortValue) {
        super(context, isShow);
        this.sortType = sortType;
        this.sortValue = sortValue;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return buildSortParams();
    }

    /**
     * Appends at most one fragment. For example, sortType "expert" with sortValue "3" gives
     * "extend1=3". For any sortType other than "select", "expert" or "strategists", including
     * null, the result is an empty string.
     */
    public String buildSortParams() {
        StringBuffer sb = new StringBuffer();
        if ("select".equals(sortType)) {
            sb.append(String.format("sort=%s", sortValue));
        } else if ("expert".equals(sortType)) {
            sb.append(String.format("extend1=%s", sortValue));
        } else if ("strategists".equals(sortType)) {
            sb.append(String.format("strategists=%s", sortValue));
        }
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "v2/follow/sort/save";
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
