package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundChartContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.RealValueBean;

/**
 * A fund chart: a trend or period chart, or the real-time value estimate.
 */
public interface FundChartView extends MvpView {
    void showChart(FundChartContainer chartContainer);

    void showRealValue(RealValueBean realValueBean);
}
