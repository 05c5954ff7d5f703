/*
 * Wraps the reply to a dividend setting change: nullable data with an int success value and a
 * message text.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 持仓中分红页面点击设置后的返回数据
 */
public class DividendResultBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {
        public int success;
        public String msgInfo;
    }
}
