/*
 * Holds one flash-news column as a dictionary id plus display name.
 */
package com.selroza.stock.newnews.bean;

/**
 * 快讯栏目实体
 */

public class ColumnBean {
    public String dictId;
    public String dictName;
}
