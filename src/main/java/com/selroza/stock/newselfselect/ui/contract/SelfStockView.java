/*
 * View contract for delivering self-selected stocks and for reporting a message with its success
 * flag.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface SelfStockView extends MvpView {

    void showSelfStocks(List<SelfStockBean> selfStockList);

    void showResult(String msg, boolean isSuccess);
}
