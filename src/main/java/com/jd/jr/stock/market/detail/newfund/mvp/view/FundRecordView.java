/*
 * Receives the three parts of one record answer, called in order by FundRecordPresenter after a
 * successful load; it passes each part unchecked, so any may be null.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundCompanyBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundGeneralBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundManagerBean;

import java.util.List;

/**
 * The fund record page: general record, company and managers.
 */
public interface FundRecordView extends MvpView {
    void showGeneralInfo(FundGeneralBean bean);

    void showCompanyInfo(FundCompanyBean bean);

    void showManagers(List<FundManagerBean> managerBeanList);
}
