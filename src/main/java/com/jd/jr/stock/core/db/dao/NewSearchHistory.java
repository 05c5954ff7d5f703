/*
 * Holds one history row as six fields, set through constructors or setters without any checks. The
 * no-argument constructor leaves every field null, and the Long constructor sets only id. Getters
 * return exactly what was stored.
 */
package com.jd.jr.stock.core.db.dao;

/**
 * Entity mapped to table "NEW_SEARCH_HISTORY": one entry of the search history of any kind
 * (stock, fund, news, ...), with the text shown and the page it opens.
 */
public class NewSearchHistory {

    private Long id;
    private String unique;
    private String type;
    private String url;
    private String txt;
    private String beanType;

    public NewSearchHistory() {
    }

    public NewSearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order. The five after id are all Strings, so swapping two of them
     * still compiles but stores each value in the wrong field.
     */
    public NewSearchHistory(Long id, String unique, String type, String url, String txt, String beanType) {
        this.id = id;
        this.unique = unique;
        this.type = type;
        this.url = url;
        this.txt = txt;
        this.beanType = beanType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getBeanType() {
        return beanType;
    }

    public void setBeanType(String beanType) {
        this.beanType = beanType;
    }
}
