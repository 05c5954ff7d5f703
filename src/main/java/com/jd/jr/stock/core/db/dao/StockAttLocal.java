/*
 * Plain holder for one row of the signed-out follow list; StockAttLocalDao builds it through the
 * four-argument constructor when reading a row and reads it back through the getters when binding
 * an insert or update.
 */
package com.jd.jr.stock.core.db.dao;

/**
 * Entity mapped to table "STOCK_ATT_LOCAL": a stock followed while signed out (code, added or
 * removed, market type).
 */
public class StockAttLocal {

    /**
     * Null until the row is inserted, after which StockAttLocalDao.updateKeyAfterInsert sets it to
     * the SQLite row id.
     */
    private Long id;
    private String code;
    /**
     * Stored in column IS_ADD as 1 for true and 0 for false.
     */
    private boolean isAdd;
    private String type;

    public StockAttLocal() {
    }

    public StockAttLocal(Long id) {
        this.id = id;
    }

    public StockAttLocal(Long id, String code, boolean isAdd, String type) {
        this.id = id;
        this.code = code;
        this.isAdd = isAdd;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
