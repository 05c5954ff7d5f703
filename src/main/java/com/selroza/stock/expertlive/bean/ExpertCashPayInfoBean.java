/*
 * Carries the result of a reward payment under a nullable data field: two pay links, a message and
 * a pay type, all as Strings.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function :专家直播-- 打赏返回
 */
public class ExpertCashPayInfoBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String payUrl;
        public String sdkPayUrl;
        public String msg;
        public String paytype;
    }
}
