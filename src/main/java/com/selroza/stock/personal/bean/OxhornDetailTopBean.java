/*
 * Response bean pairing a nullable list of strings in data with a title string.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxhornDetailTopBean extends BaseBean {
    @Nullable
    public List<String> data;
    public String title;
}
