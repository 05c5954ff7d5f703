package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The address of a statement file.
 */
public class USStatementPDFBean extends BaseBean {
    public String data;
}
