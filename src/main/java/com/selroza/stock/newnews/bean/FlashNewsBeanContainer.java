/*
 * Wraps the nullable list of flash news items returned by the flash news list request.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 快讯容器
 */

public class FlashNewsBeanContainer extends BaseBean{
    @Nullable
    public List<FlashNewsBean> data;
}
