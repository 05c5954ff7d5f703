/*
 * Response model whose nullable data lists holdings as TradeStockHoldBean rather than
 * TradeSimuHoldBean, plus available and frozen amounts kept as strings.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

public class TradeSimuHoldListBean extends BaseBean
{
    public @Nullable
    DataBean data;

    public class DataBean
    {
        public @Nullable List<TradeStockHoldBean> stockHoldLists;
        public String available;
        public String frozenAmount;
    }
}
