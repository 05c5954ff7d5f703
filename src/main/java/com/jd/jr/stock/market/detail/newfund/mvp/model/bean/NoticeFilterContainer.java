package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The answer of the notice filter request.
 */
public class NoticeFilterContainer extends BaseBean {
    public List<NoticeFilterBean> data;
}
