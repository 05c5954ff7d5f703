/*
 * Event for a VIP service purchase. The constructor sets the purchased service type, a public int,
 * and getEventMsg returns a fixed label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class BuyVipServiceEvent extends EventMessageBase {
    /** 购买的vip服务类型 */
    public int serviceType;

    public BuyVipServiceEvent(int serviceType){
        this.serviceType = serviceType;
    }

    @Override
    public String getEventMsg() {
        return "购买vip服务";
    }
}
