/*
 * Screen contract for the portfolio detail page. A presenter pushes the portfolio, its trade
 * history and its dynamics list to it, and drives the loading, refresh and follow-state display.
 * isLoadingMore lets the presenter ask the screen about its paging state.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.find.bean.HistoryTradeBean;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioBean;
import com.selroza.stock.topic.bean.DynamicBean;

import java.util.List;

public interface PortfolioDetailView extends MvpView {
    void showLoading();
    void hideLoading();
    boolean isLoadingMore();
    void showPortfolio(PortfolioBean data);
    void showHistoryTrades(List<HistoryTradeBean> data);
    void showDynamics(List<DynamicBean> data);
    void showDynamicsPage(List<DynamicBean> list,boolean haveData);
    void showFollowState(boolean isTranslucent);
    void setRefreshEnabled(boolean enabled);
}
