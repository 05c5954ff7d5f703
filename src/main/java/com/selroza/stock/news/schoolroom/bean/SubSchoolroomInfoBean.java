/*
 * Response wrapper carrying one category's header item. The category screen skips its display when
 * data is null.
 */
package com.selroza.stock.news.schoolroom.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class SubSchoolroomInfoBean extends BaseBean {
    @Nullable
    public SchoolroomHeaderItemBean data;
}
