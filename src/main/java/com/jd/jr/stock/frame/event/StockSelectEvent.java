package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * A stock picked from a holdings list for a buy (isBuy) or sell order form.
 */
public class StockSelectEvent extends EventMessageBase {
    public String stockCode;
    public String stockName;
    public boolean isBuy;

    public StockSelectEvent(String stockCode, String stockName, boolean isBuy) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.isBuy = isBuy;
    }

    @Override
    public String getEventMsg() {
        return "选择股票";
    }
}
