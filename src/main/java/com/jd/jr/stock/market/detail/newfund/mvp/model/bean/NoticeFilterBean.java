package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

/**
 * A notice category the notice list can be filtered by.
 */
public class NoticeFilterBean {
    public String type;
    public String title;
}
