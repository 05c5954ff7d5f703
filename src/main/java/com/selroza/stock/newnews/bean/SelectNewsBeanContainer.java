/*
 * Wraps the nullable list of selected flash news items returned by the watched-stock news request.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 精选快讯实体容器
 */

public class SelectNewsBeanContainer extends BaseBean {
    @Nullable
    public List<SelectNewsBean> data;
}
