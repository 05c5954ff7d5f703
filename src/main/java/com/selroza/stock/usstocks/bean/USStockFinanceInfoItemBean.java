/*
 * A plain holder for one group of US stock financial figures, with getters and setters over its
 * title, subtitle and list of element items. The list is stored and returned as given and stays
 * null until it is set.
 */
package com.selroza.stock.usstocks.bean;

import java.util.List;

/**
 * 美股财务指标的一组：标题、副标题（如报告期）和各项 名称：内容
 */
public class USStockFinanceInfoItemBean {
    private String title;
    private String subTitle;
    private List<USStockFinanceInfoElementItemBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<USStockFinanceInfoElementItemBean> getItems() {
        return items;
    }

    public void setItems(List<USStockFinanceInfoElementItemBean> items) {
        this.items = items;
    }
}
