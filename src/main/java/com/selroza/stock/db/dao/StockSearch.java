/*
 * Plain holder for one stock search record: id, name, code, current, English name and an attention
 * flag, each read and written through its own getter and setter with no checks.
 */
package com.selroza.stock.db.dao;

/**
 * 股票搜索记录（表 STOCK_SEARCH，见 StockSearchDao）
 */
public class StockSearch {

    /**
     * Boxed Long, so it can be null, unlike a primitive long.
     */
    private Long id;
    private String name;
    private String code;
    private String current;
    private String engName;
    /**
     * Boxed Boolean that may be null, so callers must check it before unboxing to boolean.
     */
    private Boolean isAttentioned;

    /**
     * Leaves every field null.
     */
    public StockSearch() {
    }

    public StockSearch(Long id, String name, String code, String current, String engName, Boolean isAttentioned) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.current = current;
        this.engName = engName;
        this.isAttentioned = isAttentioned;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public Boolean getIsAttentioned() {
        return isAttentioned;
    }

    public void setIsAttentioned(Boolean isAttentioned) {
        this.isAttentioned = isAttentioned;
    }
}
