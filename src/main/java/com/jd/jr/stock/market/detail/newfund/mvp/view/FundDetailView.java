package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;

/**
 * The fund detail page as its presenter (FundListPresenter) drives it.
 */
public interface FundDetailView extends MvpView {
    /**
     * notifyChild: also hand the fund on to the page's child fragments.
     */
    void showFund(FundBean fundBean, boolean notifyChild);

    void setAttention(boolean isAttention);

    void showProgress();
}
