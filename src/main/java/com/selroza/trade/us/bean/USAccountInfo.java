package com.selroza.trade.us.bean;

import java.io.Serializable;

/**
 * The signed-in US trade account: broker (dealer), user and account numbers.
 */
public class USAccountInfo implements Serializable {
    public String dealerId;
    public String dealerName;
    public String username;
    public String userId;
    public String accountNo;
    public String tradingType;
    /** The day trades the account has made (pattern day trader rule), as the login gives it. */
    public String patternDayTrades;
    public USAccountInfo() {
    }
    public USAccountInfo(String dealerId, String username, String dealerName, String userId, String accountNo, String tradingType, String patternDayTrades) {
        this.dealerId = dealerId;
        this.username = username;
        this.dealerName = dealerName;
        this.userId = userId;
        this.accountNo = accountNo;
        this.tradingType = tradingType;
        this.patternDayTrades = patternDayTrades;
    }
}
