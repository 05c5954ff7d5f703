/*
 * Parsed answer to an add or remove watchlist request; AttentionAsyncTask uses it as its parser
 * class.
 */
package com.selroza.stock.selfselect.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 加自选、删自选的结果：status 为 1 时成功
 */
public class StockAttResponse extends BaseBean {
    public int status;
}
