/*
 * Callback through which a presenter delivers a sorted self-selected stock list with an isSave
 * flag.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface SelfStockSortView extends MvpView {

    void showSortedSelfStocks(List<SelfStockBean> selfStockList,boolean isSave);

}
