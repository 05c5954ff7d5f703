/*
 * Event with no payload; getEventMsg returns a fixed my-stock-page refresh label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 我的选股界面刷新
 * */
public class MyStockPageRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "我的选股界面刷新";
    }
}
