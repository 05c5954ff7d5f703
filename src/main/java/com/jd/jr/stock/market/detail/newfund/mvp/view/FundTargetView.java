/*
 * Receives the return rows; FundTargetPresenter calls showTargets only with a non-null, non-empty
 * list.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundTargetBean;

import java.util.List;

/**
 * The fund's returns by period.
 */
public interface FundTargetView extends MvpView {
    void showTargets(List<FundTargetBean> targetBeanList);
}
