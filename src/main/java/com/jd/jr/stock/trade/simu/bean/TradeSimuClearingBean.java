/*
 * Response model whose nullable data carries a clearing flag and its time, kept as text.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class TradeSimuClearingBean extends BaseBean
{
    public @Nullable
    DataBean data;

    public class DataBean
    {
        public boolean isClearing;
        public String clearingTime;
    }
}
