/*
 * View contract for hot stocks: the presenter delivers hot stocks or an empty state, self-selected
 * stocks with an isCleared flag, and text messages.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.selroza.stock.newselfselect.bean.HotStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface HotStockView extends MvpView {

    void showHotStocks(List<HotStockBean> result);

    void showEmpty();

    void showSelfStocksWithFlag(List<SelfStockBean> result, boolean isCleared);

    void showMessage(String tr);

}
