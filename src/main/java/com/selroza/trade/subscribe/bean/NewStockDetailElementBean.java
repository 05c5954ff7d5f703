package com.selroza.trade.subscribe.bean;

/**
 * One line of a paragraph of a new share's detail page: its label (also its colour key), name,
 * value and an optional link.
 */
public class NewStockDetailElementBean {
    private String lable;
    private String name;
    private String value;
    private String url;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
