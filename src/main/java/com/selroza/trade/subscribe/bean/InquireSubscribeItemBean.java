package com.selroza.trade.subscribe.bean;

import java.io.Serializable;

/**
 * One subscription of the account: the share, the quantity applied for, its date and state.
 */
public class InquireSubscribeItemBean implements Serializable {
    public String secuCode;
    public String secuName;
    public String qty;
    public String price;
    public String applyDate;
    public String status;

    public String getSecuCode() {
        return secuCode;
    }

    public String getSecuName() {
        return secuName;
    }

    public String getQty() {
        return qty;
    }
}
