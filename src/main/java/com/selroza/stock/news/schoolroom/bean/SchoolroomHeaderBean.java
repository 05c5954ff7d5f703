/*
 * Response wrapper for the schoolroom header request. Its data list may be null, so readers check
 * it before use.
 */
package com.selroza.stock.news.schoolroom.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class SchoolroomHeaderBean extends BaseBean {
    @Nullable
    public List<SchoolroomHeaderItemBean> data;
}
