package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendBean;

/**
 * The fund dividend list.
 */
public interface FundDividendView extends MvpView {
    void showDividends(FundDividendBean fundDividendBean, boolean isLoadMore);

    /** Whether the list already shows rows. */
    boolean hasData();
}
