/*
 * Callback contract that receives a portfolio's stock holdings.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

public interface StockHoldView extends MvpView {
    void showStockHolds(List<TradeStockHoldBean> holdBeans);
}
