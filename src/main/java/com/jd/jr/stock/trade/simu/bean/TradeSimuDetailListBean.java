/*
 * Response model whose nullable data holds a nullable list of order details and a nullable wrapper
 * of trade details.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TradeSimuDetailListBean extends BaseBean
{
    public @Nullable
    DataBean data;
    public class DataBean{
        public @Nullable List<TradeSimuDetailBean> orderDetail;
        public @Nullable TradeDetailBean tradeDetail;
    }
}
