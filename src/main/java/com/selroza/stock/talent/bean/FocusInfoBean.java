/*
 * Carries the nullable follow-status record returned by a follow check.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 查看是否已关注
 */
public class FocusInfoBean extends BaseBean {

    @Nullable
    public FocusInfo data;
}
