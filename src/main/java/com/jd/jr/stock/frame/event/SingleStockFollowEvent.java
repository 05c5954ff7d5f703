/*
 * Single-stock follow event holding a stock code and a followed flag. Both are set only through
 * setters and start as null and false.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class SingleStockFollowEvent extends EventMessageBase {
    private String stockCode;
    private boolean followed;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public String getEventMsg() {
        return "个股关注";
    }
}
