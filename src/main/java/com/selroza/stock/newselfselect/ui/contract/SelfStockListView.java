/*
 * View contract through which a presenter delivers a self-selected stock list or an error message.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface SelfStockListView extends MvpView {

    void showSelfStocks(List<SelfStockBean> selfStockList);

    void showError(String tr);

}
