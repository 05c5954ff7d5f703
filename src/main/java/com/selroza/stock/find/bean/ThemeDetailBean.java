/*
 * Response wrapper whose nullable data is the single ThemeBean returned by ThemeDetailRequest.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 专题详情
 */

public class ThemeDetailBean extends BaseBean {

    @Nullable
    public ThemeBean data;
}
