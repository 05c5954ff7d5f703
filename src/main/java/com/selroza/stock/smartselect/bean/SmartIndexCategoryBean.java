package com.selroza.stock.smartselect.bean;

/**
 * A category of selection indexes (financial, valuation, ...): the tab's name and the code
 * the indexes are fetched by.
 */
public class SmartIndexCategoryBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
