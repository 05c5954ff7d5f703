/*
 * Wraps the news list response, whose items sit one level down in data.result; both levels may be
 * null.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 资讯容器
 */

public class NewsBeanContainer extends BaseBean {
    @Nullable
    public Data data;

    public class Data{
        @Nullable
        public List<NewsBean> result;
    }
}
