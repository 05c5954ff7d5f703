package com.selroza.trade.subscribe.bean;

import java.util.List;

/**
 * A paragraph of a new share's detail page: a title and its lines.
 */
public class NewStockDetailParagraphBean {
    private String title;
    private List<NewStockDetailElementBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NewStockDetailElementBean> getItems() {
        return items;
    }

    public void setItems(List<NewStockDetailElementBean> items) {
        this.items = items;
    }
}
