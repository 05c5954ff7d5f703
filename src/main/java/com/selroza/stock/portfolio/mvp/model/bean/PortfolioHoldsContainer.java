/*
 * Response of getPortfolioHolds: data is a page block from BasePageBean, and its stockHoldLists
 * has the element type StockHoldView.showStockHolds takes; either may be null.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.http.bean.BasePageBean;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

public class PortfolioHoldsContainer extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean extends BasePageBean {
        @Nullable
        public List<TradeStockHoldBean> stockHoldLists;
    }
}
