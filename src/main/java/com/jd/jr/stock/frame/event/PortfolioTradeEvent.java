/*
 * Portfolio buy/sell event holding one buy flag, read through getBuy. The no-argument constructor
 * leaves the flag false.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 组合买卖
 */
public class PortfolioTradeEvent extends EventMessageBase {
    private boolean buy;
    public PortfolioTradeEvent(){}
    public PortfolioTradeEvent(boolean buy){
        this.buy = buy;
    }
    public boolean getBuy(){
        return buy;
    }

    @Override
    public String getEventMsg() {
        return "组合买卖";
    }
}
