/*
 * Response wrapper holding one page of course items for a single category. Its data may be null.
 */
package com.selroza.stock.news.schoolroom.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class SubSchoolroomListBean extends BaseBean {
    @Nullable
    public List<CourseItemBean> data;
}
