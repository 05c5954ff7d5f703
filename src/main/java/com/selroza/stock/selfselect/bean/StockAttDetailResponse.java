/*
 * Parsed answer to a single stock's watchlist check; callers compare status and data.isAtt with
 * the int 1.
 */
package com.selroza.stock.selfselect.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 一只股票是否在自选中：status 为 1 时成功，data.isAtt 为 1 时已加自选
 */
public class StockAttDetailResponse extends BaseBean {
    public int status;
    public DataBean data;

    public static class DataBean {
        public String code;
        public int isAtt;
    }
}
