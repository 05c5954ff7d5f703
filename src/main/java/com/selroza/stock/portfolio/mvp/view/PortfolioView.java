/*
 * Screen contract that receives a portfolio's details, and the bare BaseBean reply of a call that
 * returns no data.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioBean;

public interface PortfolioView extends MvpView {
    void showPortfolio(PortfolioBean data);
    void showBaseResult(BaseBean baseBean);
}
