/*
 * Models the my-research response as a nullable list of entries. Each entry holds a plan id, order
 * number and description, amount, trade time and product name, plus int pay status and status.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description:我的投研
 */

public class MyToukanBean extends BaseBean {
    @Nullable
    public List<DataBean> data;

    public class DataBean {

        public String planId;
        public String orderNum;
        public String orderDesc;
        public String amount;
        public String tradeTime;
        public String skuName;
        public int payStatus;
        public int status;
    }
}
