/*
 * Response bean whose nullable data field holds a list of download url strings.
 */
package com.selroza.stock.sdk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 下载
 */
public class DownUrlBean extends BaseBean {
    @Nullable
    public List<String> data;
}
