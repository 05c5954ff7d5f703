/*
 * Event for following a stock selected in a Niuren live view. It holds the stock's name and code
 * through plain getters and setters; both start null and nothing else is stored.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class NiurenLiveStockFollowEvent extends EventMessageBase {
    private String stockName;
    private String stockCode;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    @Override
    public String getEventMsg() {
        return "牛人直播选中股票关注事件";
    }
}
