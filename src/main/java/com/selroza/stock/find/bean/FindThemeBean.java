/*
 * Response for the theme home list, split into a nullable top list and a nullable main list of
 * ThemeBean.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 发现专栏首页， 专题列表
 */

public class FindThemeBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public List<ThemeBean> top;
        @Nullable
        public List<ThemeBean> list;
    }
}
