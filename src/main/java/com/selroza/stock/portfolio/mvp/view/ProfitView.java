/*
 * Callback contract that receives the historical return data to chart.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitBean;

public interface ProfitView extends MvpView {
    void showProfit(HisProfitBean profitBean);
}
