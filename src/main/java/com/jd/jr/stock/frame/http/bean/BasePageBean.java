/*
 * Paging metadata: page count, page number, page size and total count.
 */
package com.jd.jr.stock.frame.http.bean;

public class BasePageBean {
    public int pageCount;
    public int pageNum;
    public int pageSize;
    public int totalCount;
}
