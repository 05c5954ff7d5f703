/*
 * Response wrapper of getHisProfit; data may be null.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class HisProfitContainer extends BaseBean {
    @Nullable
    public HisProfitBean data;

}
