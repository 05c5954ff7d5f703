package com.jd.jr.stock.market.detail.newfund.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.NoticeFilterBean;

import java.util.List;

/**
 * The fund notice list with its category filter.
 */
public interface FundNoticeView extends MvpView {
    void showNotices(List<FundNoticeBean.Notice> result, boolean isLoadMore);

    void onFiltersLoaded(List<NoticeFilterBean> filters);

    /** Whether the list already shows rows. */
    boolean hasData();
}
