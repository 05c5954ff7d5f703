/*
 * Response bean whose nullable data holds three strings: a suggestion, a handling description and
 * the user's handling status, all kept as text.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class FeedBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String suggest;
        public String handleDescription;
        public String userHandleStatus;

    }
}
