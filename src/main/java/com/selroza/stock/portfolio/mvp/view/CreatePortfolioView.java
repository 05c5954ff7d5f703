/*
 * Callback contract a presenter uses to hand the create-portfolio reply's data block to its
 * screen.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;

public interface CreatePortfolioView extends MvpView {
    void showCreateResult(PortfolioCreate.ID data);
}
